/*
 * Loads the wall's post list with a GET whose route depends on the session. With a stored user id,
 * the GET_POSTS_WITH_USER route receives that id and the language code; otherwise GET_POSTS
 * receives only the language code. The reply JSON or a parsed error goes to the closure, flagged
 * false or true.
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
 * A {@link TWRWallRequest} gets the post list.
 *
 * @see TWRBaseRequest
 */
public class TWRWallRequest extends TWRBaseRequest {

    /**
     * Instantiates a new {@link TWRWallRequest}.
     *
     * @param context the current context
     */
    public TWRWallRequest(Context context) {
        super(context);
        mTag = TWRWallRequest.class.getSimpleName();
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        String path;

        // send a GET_POSTS request with a user or not
        String userId = SessionManager.getInstance(mContext).getUserId();

        // params[0] and params[1] come first in both routes, so params must hold at least two
        // values. For example, with user id u1 the router receives params[0], params[1], u1 and
        // then the language code.
        if (!TextUtils.isEmpty(userId)) {
            path = Router.getInstance(mContext).getPathForKey("GET_POSTS_WITH_USER", params[0], params[1], userId, Utils.getLanguageCode());
        } else {
            path = Router.getInstance(mContext).getPathForKey("GET_POSTS", params[0], params[1], Utils.getLanguageCode());
        }

        // The future stays local and is only linked to the request, so results reach callers
        // through the closure.
        RequestFuture future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mContext, mTag, path,
                response -> closure.exec(mTag, response, false),

                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // Errors are passed on with true after onErrorReceived, with general_error as
                    // the default message.
                    mClosure.exec(mTag, SessionManager.parseErrorResponse(error, mContext.getString(R.string.general_error)), true);
                });

        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
