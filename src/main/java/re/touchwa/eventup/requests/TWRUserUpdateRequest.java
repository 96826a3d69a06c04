/*
 * Updates the current user by posting params as the JSON body to the USER_UPDATE route, which is
 * built from extras, and reports the server's answer to the closure. Success passes the JSONObject
 * reply with false, and failure passes the parsed error with true.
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
 * A {@link TWRUserUpdateRequest} sends a request to update the current user.
 *
 * @see TWRBaseRequest
 */
public class TWRUserUpdateRequest extends TWRBaseRequest {

    /**
     * Instantiates a new TWRUserUpdateRequest.
     *
     * @param context the current context
     */
    public TWRUserUpdateRequest(Context context) {
        super(context);
        mTag = TWRUserUpdateRequest.class.getSimpleName();
    }

    @Override
    public void run(final Closure closure, final JSONObject params, Object... extras) {
        super.run(closure, params, extras);

        // send a USER_UPDATE request
        String path = Router.getInstance(mContext)
                .getPathForKey("USER_UPDATE", extras);

        // A new future replaces mFuture on each run and is linked to the request below.
        mFuture = RequestFuture.newFuture();
        JsonObjectRequest jsObjRequest = SessionManager.postJsonRequest(mContext, mTag, path, params,
                response -> {
                    closure.exec(mTag, response, false);
                },

                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // onErrorReceived runs before the callback, so whatever session handling it
                    // performs is done before the caller reacts.
                    closure.exec(mTag, SessionManager.parseErrorResponse(error, mContext.getString(R.string.general_error)), true);
                });
        mFuture.setRequest(jsObjRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsObjRequest, mTag);
    }
}
