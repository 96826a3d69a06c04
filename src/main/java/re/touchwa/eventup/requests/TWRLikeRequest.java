/*
 * Sends a like as a POST to the "LIKE" route, with the caller's JSON body and route arguments, and
 * reports to the closure stored by the base run. The reply's contents are never inspected here, so
 * any parsed JSON response is reported as success. Transport errors become a readable message
 * through SessionManager.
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

public class TWRLikeRequest extends TWRBaseRequest {

    public TWRLikeRequest(Context context) {
        super(context);
        mTag = TWRLikeRequest.class.getSimpleName();
    }

    @Override
    public void run(Closure c, JSONObject data, Object... arg) {
        super.run(c, data, arg);

        String endPoint = Router.getInstance(mContext).getPathForKey("LIKE", arg);
        // The future is kept in the inherited mFuture field and linked to the request below. The
        // request itself still goes through the shared queue, not through the future.
        mFuture = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest =
                SessionManager.postJsonRequest(mContext,
                        mTag,
                        endPoint,
                        data,
                        response -> mClosure.exec(mTag, response, false),
                        error -> {
                            // SessionManager sees the error before the closure does. The closure
                            // then receives parseErrorResponse's text, or general_error when that
                            // yields nothing.
                            SessionManager.onErrorReceived(mContext, error);
                            String errorMessage = SessionManager.parseErrorResponse(error,
                                    mContext.getString(R.string.general_error));
                            mClosure.exec(mTag, errorMessage, true);
                        });
        mFuture.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }
}
