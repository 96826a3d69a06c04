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
 * A {@link TWRWritePostRequest} sends a request to create a new post for the current
 * user.
 *
 * @see TWRBaseRequest
 */
public class TWRWritePostRequest extends TWRBaseRequest {

    /**
     * Instantiates a new {@link TWRWritePostRequest}.
     *
     * @param context the current context
     */
    public TWRWritePostRequest(Context context) {
        super(context);
        mTag = TWRWritePostRequest.class.getSimpleName();

    }

    @Override
    public void run(final Closure closure, final JSONObject params, Object... extras) {
        super.run(closure, params, extras);

        // send a WRITE_POST request
        String path = Router.getInstance(mContext)
                .getPathForKey("WRITE_POST", extras);

        mFuture = RequestFuture.newFuture();
        // params is the POST body, while extras only fill the WRITE_POST route, in order.
        JsonObjectRequest jsObjRequest = SessionManager.postJsonRequest(mContext, mTag, path, params,
                response -> closure.exec(mTag, response, false),

                error -> {
                    // Session handling of the error runs before the caller's callback.
                    SessionManager.onErrorReceived(mContext, error);
                    // Failures reach the closure passed to this call, with the flag true.
                    closure.exec(mTag, SessionManager.parseErrorResponse(error, mContext.getString(R.string.general_error)), true);
                });
        // Linking the request lets mFuture.cancel() cancel it.
        mFuture.setRequest(jsObjRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsObjRequest, mTag);
    }
}
