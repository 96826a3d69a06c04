/*
 * Submits a poll vote by POSTing the caller's JSON body to the "POST_POLL_VOTE" route, with the
 * remaining arguments filling that route. Any parsed JSON reply is passed to the closure as
 * success, and the body's contents are not inspected. Transport errors go through SessionManager
 * and reach the closure as a readable message, falling back to general_error.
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

public class TWRPollVoteRequest extends TWRBaseRequest {

    public TWRPollVoteRequest(Context context) {
        super(context);
        mTag = TWRPollVoteRequest.class.getSimpleName();
    }

    @Override
    public void run(Closure c, JSONObject data, Object... arg) {
        super.run(c, data, arg);

        String endPoint = Router.getInstance(mContext).getPathForKey("POST_POLL_VOTE", arg);
        // The future is kept in mFuture and linked to the request below. The request itself is
        // sent through the shared queue.
        mFuture = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest =
                SessionManager.postJsonRequest(mContext,
                        mTag,
                        endPoint,
                        data,
                        response -> c.exec(mTag, response, false),
                        error -> {
                            // SessionManager handles the error before the closure is called with
                            // the failure flag.
                            SessionManager.onErrorReceived(mContext, error);
                            String errorMessage = SessionManager.parseErrorResponse(error,
                                    mContext.getString(R.string.general_error));
                            c.exec(mTag, errorMessage, true);
                        });
        mFuture.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }
}
