/*
 * Fetches one user's details with a GET to the GET_USER_DETAIL route, where every element of
 * params goes to the router to fill the path. The JSON reply or a parsed error is delivered to the
 * closure. Unlike the post and wall requests, it adds no session user id or language code to the
 * path.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import re.touchwa.eventup.R;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

/**
 * A {@link TWRUserDetailRequest} gets the details of a user from the server.
 *
 * @see TWRBaseRequest
 */
public class TWRUserDetailRequest extends TWRBaseRequest {

    /**
     * Instantiates a new {@link TWRUserDetailRequest}
     *
     * @param context the current context
     */
    public TWRUserDetailRequest(Context context) {
        super(context);
        mTag = TWRUserDetailRequest.class.getSimpleName();
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        String path = Router.getInstance(mContext)
                .getPathForKey("GET_USER_DETAIL", params);
        // The future is a local variable rather than mFuture, so results reach callers only
        // through the closure.
        RequestFuture future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mContext, mTag, path,
                response -> closure.exec(mTag, response, false),

                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // A failure is reported with true, using general_error as the default message.
                    mClosure.exec(mTag, SessionManager.parseErrorResponse(error, mContext.getString(R.string.general_error)), true);
                });
        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
