/*
 * Pairs the photo screen's view and presenter. The view shows loading, shows a photo list and
 * reports whether it is active. The presenter adds nothing to the base contract.
 */
package re.touchwa.eventup.participants.presenters;

import java.util.List;

import re.touchwa.eventup.commons.TWRContract;
import re.touchwa.eventup.objects.ParticipantPhoto;

public interface PhotosViewContract {

    interface View extends TWRContract.View<Presenter> {
        void showLoading(boolean active);
        void showPhotos(List<ParticipantPhoto> photos);
        boolean isActive();
    }

    interface Presenter extends TWRContract.Presenter {
    }

}
