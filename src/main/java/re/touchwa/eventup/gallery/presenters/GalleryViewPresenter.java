/*
 * Loads the event's galleries for the current screen width and hands the result to the view
 * through a closure. Construction registers the presenter with its view, start triggers the first
 * load, and stop cancels the pending request. Each request carries the event id, the user id, the
 * screen width in pixels and the language code.
 */
package re.touchwa.eventup.gallery.presenters;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import re.touchwa.eventup.commons.TWRPresenter;
import re.touchwa.eventup.gallery.closures.GalleryClosure;
import re.touchwa.eventup.requests.TWRGalleryRequest;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;

public class GalleryViewPresenter extends TWRPresenter implements GalleryViewContract.Presenter {
    private TWRGalleryRequest mRequest;
    private GalleryViewContract.View mView;
    private Context mContext;
    /**
     * True until the first public loadGallery call, then false for the rest of the presenter's
     * life.
     */
    private boolean mFirstLoad = true;

    public GalleryViewPresenter(Context context, GalleryViewContract.View view) {
        mView = view;
        mContext = context;

        mRequest = new TWRGalleryRequest(context);

        mView.setPresenter(this);
    }

    @Override
    public void start() {
        loadGallery(false);
    }

    @Override
    public void stop() {
        try {
            // Any exception raised while cancelling is swallowed, so stop never throws.
            mRequest.getFuture().cancel(true);
        } catch (Exception ignore) {
        }
    }

    public void loadGallery(boolean force) {
        // Example: a first call with force false still passes true; a later call with false passes
        // false.
        loadGallery(force || mFirstLoad, true);
        mFirstLoad = false;
    }

    private void loadGallery(boolean force, boolean loading) {
        if (loading) {
            mView.showLoading(true);
        }

        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = metrics.widthPixels;

        mRequest.run(new GalleryClosure(mView, loading),
                String.valueOf(Utils.getEventIdFromShared(mContext)),
                String.valueOf(SessionManager.getInstance(mContext).getUserId()),
                String.valueOf(width), Utils.getLanguageCode());
    }

}
