/*
 * Starts password recovery by POSTing the caller's JSON body to the ATTENDEE_FORGOT_PASSWORD route
 * and passing the response JSON straight to the closure. Inputs are stored via super.run, the
 * request is wrapped in a RequestFuture kept in mFuture for cancel, and it is enqueued under mTag.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

public class TWRForgotPasswordRequest extends TWRBaseRequest {
    public TWRForgotPasswordRequest(Context context) {
        super(context);
        mTag = "TWRForgotPasswordRequest";
    }

    @Override
    public void run(final Closure closure, JSONObject body, Object... params) {
        super.run(closure, body, params);

        String path = Router.getInstance(mContext).getPathForKey("ATTENDEE_FORGOT_PASSWORD", params);
        mFuture = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.postJsonRequest(mContext, mTag, path, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                closure.exec(mTag, result, false);
            }
        }, new Response.ErrorListener() {
            // On success no body status is inspected. On failure SessionManager sees the error
            // first, and the closure gets the Volley message, possibly null, with the flag true.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SessionManager.onErrorReceived(mContext, volleyError);
                closure.exec(mTag, volleyError.getMessage(), true);
            }
        });
        mFuture.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
