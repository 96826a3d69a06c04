/*
 * Loads one poll by GET to "GET_POLL_DETAIL", with the caller's arguments filling the route. The
 * raw JSON reply reaches the closure as success. Transport errors are handed to SessionManager and
 * then reported as a parsed message, with general_error as the fallback.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import re.touchwa.eventup.R;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

public class TWRPollDetailRequest extends TWRBaseRequest {

    public TWRPollDetailRequest(Context context) {
        super(context);
        mTag = TWRPollDetailRequest.class.getSimpleName();
    }

    @Override
    public void run(Closure c, Object... arg) {
        super.run(c, arg);

        String endPoint = Router.getInstance(mContext).getPathForKey("GET_POLL_DETAIL", arg);
        // The future is stored in the inherited mFuture and linked to the request below. The
        // request is still sent through the shared queue.
        mFuture = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest = SessionManager.getJsonRequest(mContext,
                mTag,
                endPoint,
                response -> c.exec(mTag, response, false),
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    String errorMessage = SessionManager.parseErrorResponse(error,
                            mContext.getString(R.string.general_error));
                    mClosure.exec(mTag, errorMessage, true);
                });
        mFuture.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }
}
