/*
 * Receives the result of a participant photos request for a view and, only while that view is
 * still active, hides its loading indicator when asked to, parses a JSON result into photos and
 * passes them to the view.
 */
package re.touchwa.eventup.participants.closures;

import java.util.ArrayList;

import org.json.JSONObject;

import re.touchwa.eventup.objects.ParticipantPhoto;
import re.touchwa.eventup.participants.presenters.PhotosViewContract;
import re.touchwa.eventup.requests.TWRUsersPhotosRequest;
import re.touchwa.eventup.util.Closure;

public class PhotosClosure implements Closure {

    private PhotosViewContract.View mView;
    private boolean mShowLoading = true;

    public PhotosClosure(PhotosViewContract.View view, boolean showLoading) {
        mView = view;
        mShowLoading = showLoading;
    }

    @Override
    public void exec(String tag, Object result, boolean errorInExecution) {
        if (!mView.isActive()) {
            return;
        }
        if(mShowLoading) {
            mView.showLoading(false);
        }
        // Any result that is not a JSONObject, such as an error, leaves the view's photos
        // unchanged.
        if (result instanceof JSONObject) {
            ArrayList<ParticipantPhoto> participantPhotos = TWRUsersPhotosRequest.parseJsonResponse((JSONObject) result);
            mView.showPhotos(participantPhotos);
        }
    }
}
