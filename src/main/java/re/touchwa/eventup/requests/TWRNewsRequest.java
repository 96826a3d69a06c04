/*
 * Loads the news list by GET. The route depends on whether SessionManager holds a user id:
 * "GET_NEWS_WITH_USER" when it does, "GET_NEWS" when it does not. Only the caller's first argument
 * is used, followed by the user id when present and then the language code. The reply reaches the
 * closure unchanged, and failures arrive as a parsed error message.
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

public class TWRNewsRequest extends TWRBaseRequest {

    public TWRNewsRequest(Context context) {
        super(context);
        mTag = TWRNewsRequest.class.getSimpleName();
    }

    @Override
    public void run(Closure c, Object... arg) {
        super.run(c, arg);

        Object[] endpointArgs;
        String endpointKey;
        String userUuid = SessionManager.getInstance(mContext).getUserId();
        // For example, arg ("e1") with user "u9" gives {"e1","u9",lang}, and without a user it
        // gives {"e1",lang}. An empty args array throws ArrayIndexOutOfBoundsException. Extra args
        // are dropped.
        if (!TextUtils.isEmpty(userUuid)) {
            endpointKey = "GET_NEWS_WITH_USER";
            endpointArgs = new Object[]{arg[0], userUuid, Utils.getLanguageCode()};
        } else {
            endpointKey = "GET_NEWS";
            endpointArgs = new Object[]{arg[0], Utils.getLanguageCode()};
        }
        String endPoint = Router.getInstance(mContext).getPathForKey(endpointKey, endpointArgs);
        RequestFuture future = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest = SessionManager.getJsonRequest(mContext,
                mTag,
                endPoint,
                response -> c.exec(mTag, response, false),
                error -> {
                    // SessionManager handles the error before the closure hears of it. The text
                    // falls back to general_error.
                    SessionManager.onErrorReceived(mContext, error);
                    String errorMessage = SessionManager.parseErrorResponse(error,
                            mContext.getString(R.string.general_error));
                    mClosure.exec(mTag, errorMessage, true);
                });
        future.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }
}
