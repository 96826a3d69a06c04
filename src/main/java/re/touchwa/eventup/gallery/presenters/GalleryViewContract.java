/*
 * Pairs the gallery view, which shows galleries with their titles and a loading state, with a
 * presenter that adds nothing beyond the shared base contract.
 */
package re.touchwa.eventup.gallery.presenters;

import java.util.List;

import re.touchwa.eventup.commons.TWRContract;
import re.touchwa.eventup.models.Gallery;

public interface GalleryViewContract {

    interface View extends TWRContract.View<Presenter> {
        boolean isActive();

        void showGalleries(List<Gallery> gallery, List<String> titles);

        void showLoading(boolean loading);
    }

    interface Presenter extends TWRContract.Presenter {

    }

}
