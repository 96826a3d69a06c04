/*
 * Issues a GET to the CHAT_CHANNEL_JOIN route, so joining sends no body, and passes the response
 * JSON unchanged to the caller's Closure. The request is wrapped in a RequestFuture held in
 * mFuture so cancel can reach it, then enqueued under mTag.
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

public class TWRChannelJoinRequest extends TWRBaseRequest {
    public TWRChannelJoinRequest(Context context) {
        super(context);
        mTag = "TWRChannelJoinRequest";
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        String path = Router.getInstance(mContext).getPathForKey("CHAT_CHANNEL_JOIN", params);
        mFuture = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mContext, mTag, path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                closure.exec(mTag, result, false);
            }
        }, new Response.ErrorListener() {
            // Failures go through SessionManager before the closure receives a null payload with
            // its flag set. On success no body status is checked.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SessionManager.onErrorReceived(mContext, volleyError);
                closure.exec(mTag, null, true);
            }
        });
        mFuture.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
