/*
 * Uploads a user photo by posting photoParams as the JSON body to the UPLOAD_USER_PHOTO route,
 * whose placeholders come from params. The closure passed to run receives the outcome: the reply
 * with false on success, a parsed error with true on failure.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

/**
 * A {@link TWRUploadPhotoRequest} sends a user photo to the server.
 *
 * @see TWRBaseRequest
 */
public class TWRUploadPhotoRequest extends TWRBaseRequest {

    /**
     * Instantiates a new {@link TWRUploadPhotoRequest}.
     *
     * @param context the current context.
     */
    public TWRUploadPhotoRequest(Context context) {
        super(context);
        mTag = TWRUploadPhotoRequest.class.getSimpleName();
    }

    @Override
    public void run(final Closure closure, JSONObject photoParams, Object... params) {
        super.run(closure, photoParams, params);

        // send a UPLOAD_USER_PHOTO request
        String path = Router.getInstance(mContext)
                .getPathForKey("UPLOAD_USER_PHOTO", params);

        // mFuture is replaced on each run, so it holds only the latest request.
        mFuture = RequestFuture.newFuture();

        JsonObjectRequest jsObjRequest = SessionManager.postJsonRequest(mContext, mTag, path, photoParams,
                response -> closure.exec(mTag, response, false),

                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // The general_error string is the default text handed to parseErrorResponse,
                    // and the call happens after SessionManager has processed the error.
                    closure.exec(mTag, SessionManager.parseErrorResponse(error, mContext.getString(R.string.general_error)), true);
                });
        mFuture.setRequest(jsObjRequest);
        // Queued under mTag, the name also passed to each callback.
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsObjRequest, mTag);
    }
}
