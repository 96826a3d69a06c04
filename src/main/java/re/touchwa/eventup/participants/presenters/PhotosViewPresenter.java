/*
 * Loads the current event's participant photos into the view. It shows the loading state and then
 * runs a photos request, handing the view to a PhotosClosure that receives the response.
 */
package re.touchwa.eventup.participants.presenters;

import android.content.Context;

import re.touchwa.eventup.commons.TWRPresenter;
import re.touchwa.eventup.participants.closures.PhotosClosure;
import re.touchwa.eventup.requests.TWRUsersPhotosRequest;
import re.touchwa.eventup.util.Utils;

public class PhotosViewPresenter extends TWRPresenter implements PhotosViewContract.Presenter {

    private PhotosViewContract.View mView;
    private TWRUsersPhotosRequest mRequest;
    private Context mContext;
    /**
     * True until the first public loadPhotos call, which forces that initial load.
     */
    private boolean mFirstLoad = true;

    public PhotosViewPresenter(Context context, PhotosViewContract.View view) {
        mView = view;
        mContext = context;
        mRequest = new TWRUsersPhotosRequest(context);
        // Registers itself with the view, so building this presenter is what satisfies the
        // fragment's setPresenter precondition.
        mView.setPresenter(this);
    }


    @Override
    public void start() {
        loadPhotos(false);
    }

    @Override
    public void stop() {
        try {
            // Cancels the in-flight request; any exception, such as one raised when no request has
            // run yet, is ignored.
            mRequest.getFuture().cancel(true);
        } catch (Exception e) {

        }
    }

    /**
     * For example, the first start passes false, which becomes true because mFirstLoad is set;
     * later calls pass false unchanged.
     */
    public void loadPhotos(boolean forceUpdate) {
        loadPhotos(forceUpdate || mFirstLoad, true);
        mFirstLoad = false;
    }

    private void loadPhotos(boolean forceUpdate, final boolean showLoadingUI) {

        if (showLoadingUI) {
            mView.showLoading(true);
        }

        // The request is keyed by the event id from shared storage, the language code and the
        // literal "all".
        mRequest.run(new PhotosClosure(mView, showLoadingUI), String.valueOf(Utils.getEventIdFromShared(mContext)), Utils.getLanguageCode(), "all");

    }
}
