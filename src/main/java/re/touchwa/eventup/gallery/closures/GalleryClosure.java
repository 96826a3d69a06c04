/*
 * Shows one gallery as a date-sectioned list, using the server's gallery response. If the view is
 * still attached, exec hides the loading indicator when asked to and parses the JSON into Gallery
 * objects. It then makes the default Realm mirror that list: it upserts the received galleries and
 * deletes every stored one whose id is absent. Finally it hands the parsed list and its distinct
 * dates to the view. A response that is not a JSONObject only hides the loading indicator.
 */
package re.touchwa.eventup.gallery.closures;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import re.touchwa.eventup.gallery.presenters.GalleryViewContract;
import re.touchwa.eventup.models.Gallery;
import re.touchwa.eventup.requests.TWRGalleryRequest;
import re.touchwa.eventup.util.Closure;

/**
 * Callback passed to a gallery request. One instance serves one reply for one view.
 */
public class GalleryClosure implements Closure {

    /**
     * Receives the results. exec checks isActive before using it.
     */
    private GalleryViewContract.View mView = null;
    /**
     * When false, exec leaves the loading indicator untouched.
     */
    private boolean mShowLoading = true;

    public GalleryClosure(GalleryViewContract.View view, boolean showLoading) {
        mView = view;
        mShowLoading = showLoading;
    }

    @Override
    public void exec(String requestName, Object response, boolean error) {
        // A detached view gets nothing, and Realm is not updated either.
        if (!mView.isActive()) {
            return;
        }

        if (mShowLoading) {
            mView.showLoading(false);
        }

        if (response instanceof JSONObject) {
            ArrayList<Gallery> galleries = TWRGalleryRequest.parseJsonResponse((JSONObject) response);
            // Ids of the received galleries, used below to keep only these rows.
            ArrayList<Integer> galleryIds = new ArrayList<>();
            for (Gallery gallery : galleries) {
                galleryIds.add(gallery.realmGet$id());
            }

            try {
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                if (galleries.size() > 0) {
                    // Upserts by primary key, so galleries that already exist are overwritten
                    // rather than duplicated.
                    realm.copyToRealmOrUpdate(galleries);
                }

                // Remove every stored gallery that is no longer in the response
                if (galleryIds.size() > 0) {
                    // Example: stored ids 1,2,3 and response ids 2,3 give a query of not in (2,3),
                    // which deletes row 1.
                    realm.where(Gallery.class).not().in("id", galleryIds.toArray(new Integer[galleryIds.size()])).findAll().deleteAllFromRealm();
                } else {
                    // An empty response clears every stored gallery, because an empty in() list
                    // cannot express "keep nothing".
                    realm.where(Gallery.class).findAll().deleteAllFromRealm();
                }

                realm.commitTransaction();
                realm.close();
            } catch (Exception e) {
                // A failed write is only printed, and the view still gets the parsed list below.
                e.printStackTrace();
            }

            // The view gets the list parsed from the response, not the one read back from Realm.
            processGalleries(galleries);
        }
    }

    /**
     * Sections are the distinct date strings in first-seen order. Dates A, A, B, A give [A, B], so
     * section order follows the response order.
     */
    private void processGalleries(List<Gallery> galleries) {
        List<String> sections = new ArrayList<>();
        List<Gallery> finalList = new ArrayList<>();
        finalList.addAll(galleries);

        for (Gallery gallery : finalList) {
            if (!sections.contains(gallery.realmGet$date())) {
                sections.add(gallery.realmGet$date());
            }
        }

        mView.showGalleries(finalList, sections);
    }
}
