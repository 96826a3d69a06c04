package re.touchwa.eventup.posters.interfaces;

import android.view.View;

/**
 * Interface to help attach listeners to speaker photo clicks on poster details page
 *
 */

public interface PosterDetailInterface {
    /**
     * Receives the tapped speaker photo view, the poster id and the two speaker ids.
     */
    void onSpeakerSelected(View speakerView, int posterId, int speakerPosterOrderId, int speakerId);
}
