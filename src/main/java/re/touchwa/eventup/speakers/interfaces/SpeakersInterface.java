/*
 * Single callback reporting a selected speaker's view, list position, status and id to its host.
 */
package re.touchwa.eventup.speakers.interfaces;

import android.view.View;

public interface SpeakersInterface {
    public void onSpeakerSelected(View v, int position, int status, int id);

}
