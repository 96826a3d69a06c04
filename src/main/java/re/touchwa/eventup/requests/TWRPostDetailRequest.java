/*
 * Builds the URL for one post's detail, choosing the user-specific route when the session holds a
 * user id, then queues a GET request whose JSON reply or parsed error goes to the caller's
 * closure. The tag set in the constructor labels both the queued request and every closure
 * callback.
 */
package re.touchwa.eventup.requests;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import re.touchwa.eventup.R;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;

/**
 * A {@link TWRPostDetailRequest} sends a request to get the details of a post.
 *
 * @see TWRBaseRequest
 */
public class TWRPostDetailRequest extends TWRBaseRequest {

    /**
     * Instantiates a new {@link TWRPostDetailRequest}
     *
     * @param context the current context
     */
    public TWRPostDetailRequest(Context context) {
        super(context);
        // The simple class name is the tag for the queue entry and the first argument of each
        // callback, so a shared callback can tell which request answered.
        mTag = TWRPostDetailRequest.class.getSimpleName();
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        // send a GET_POST_DETAIL request with a user or not
        String path;
        String userId = SessionManager.getInstance(mContext).getUserId();
        // TextUtils.isEmpty treats null and "" alike, so either one selects the anonymous route.
        // Both branches read params[0] and params[1], so params must hold at least two values.
        if (!TextUtils.isEmpty(userId)) {
            path = Router.getInstance(mContext).getPathForKey("GET_POST_DETAIL_WITH_USER", params[0], params[1], userId, Utils.getLanguageCode());
        } else {
            path = Router.getInstance(mContext).getPathForKey("GET_POST_DETAIL", params[0], params[1], Utils.getLanguageCode());
        }

        RequestFuture future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mContext, mTag, path,
                response -> closure.exec(mTag, response, false),

                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // Errors are reported with the flag true, after SessionManager has seen them;
                    // general_error is passed as the default text for the parsed message.
                    mClosure.exec(mTag, SessionManager.parseErrorResponse(error, mContext.getString(R.string.general_error)), true);
                });

        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
