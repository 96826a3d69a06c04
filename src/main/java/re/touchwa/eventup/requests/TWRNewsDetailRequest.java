/*
 * Loads one news item by GET, choosing the route by whether a user id is stored in SessionManager.
 * With a non-empty id the route is "GET_NEWS_DETAIL_WITH_USER", and the id is placed after the
 * caller's two arguments. Otherwise the route is "GET_NEWS_DETAIL". The language code is always
 * the last route argument. The reply is forwarded unchanged as success, and errors become a
 * readable message for the closure.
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

public class TWRNewsDetailRequest extends TWRBaseRequest {

    public TWRNewsDetailRequest(Context context) {
        super(context);
        mTag = TWRNewsDetailRequest.class.getSimpleName();
    }

    @Override
    public void run(Closure c, Object... arg) {
        super.run(c, arg);

        Object[] endpointArgs;
        String endpointKey;
        String userUuid = SessionManager.getInstance(mContext).getUserId();
        // For example, args ("e1","n7") with user "u9" give {"e1","n7","u9",lang}. With no user
        // they give {"e1","n7",lang}. At least two args are required, or an
        // ArrayIndexOutOfBoundsException is thrown before any request is built. Any further args
        // are ignored.
        if (!TextUtils.isEmpty(userUuid)) {
            endpointKey = "GET_NEWS_DETAIL_WITH_USER";
            endpointArgs = new Object[]{arg[0], arg[1], userUuid, Utils.getLanguageCode()};
        } else {
            endpointKey = "GET_NEWS_DETAIL";
            endpointArgs = new Object[]{arg[0], arg[1], Utils.getLanguageCode()};
        }
        String endPoint = Router.getInstance(mContext).getPathForKey(endpointKey, endpointArgs);
        RequestFuture future = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest = SessionManager.getJsonRequest(mContext,
                mTag,
                endPoint,
                response -> c.exec(mTag, response, false),
                error -> {
                    // The error is first handed to SessionManager. Then a message is parsed from
                    // it, falling back to general_error.
                    SessionManager.onErrorReceived(mContext, error);
                    String errorMessage = SessionManager.parseErrorResponse(error,
                            mContext.getString(R.string.general_error));
                    mClosure.exec(mTag, errorMessage, true);
                });
        future.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }
}
