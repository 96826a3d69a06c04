/*
 * Posts a JSON body to the REMOVE_COMMENT route, whose placeholders come from extras, and hands
 * the server's reply or a parsed error to the closure. The request is linked to mFuture and added
 * to the shared queue under this class's tag.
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
 * A {@link TWRRemoveCommentRequest} send a remove comment request
 *
 * @see TWRBaseRequest
 */
public class TWRRemoveCommentRequest extends TWRBaseRequest {
    /**
     * Instantiates a new {@link TWRRemoveCommentRequest}.
     *
     * @param context the current context
     */
    public TWRRemoveCommentRequest(Context context) {
        super(context);
        mTag = TWRRemoveCommentRequest.class.getSimpleName();
    }

    @Override
    public void run(final Closure closure, final JSONObject params, Object... extras) {
        super.run(closure, params, extras);

        // send a REMOVE_COMMENT request
        final String path = Router.getInstance(mContext).getPathForKey("REMOVE_COMMENT", extras);
        mFuture = RequestFuture.newFuture();
        // The returned instance is not kept; only the static request helper below is used to build
        // the request.
        SessionManager.getInstance(mContext);
        JsonObjectRequest request = SessionManager.postJsonRequest(mContext, mTag, path, params,
                response -> closure.exec(mTag, response, false),

                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // Success passes the raw JSONObject with false, and failure passes the parsed
                    // error with true, so the flag tells the callback which kind of payload it
                    // received.
                    mClosure.exec(mTag, SessionManager.parseErrorResponse(error, mContext.getString(R.string.general_error)), true);
                });
        mFuture.setRequest(request);
        // Queued under mTag, the same name given to every callback.
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
