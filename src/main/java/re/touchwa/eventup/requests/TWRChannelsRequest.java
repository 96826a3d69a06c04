/*
 * Loads the list of chat channels with a GET to the CHAT_CHANNELS route and returns the raw
 * response JSON through the caller's Closure. Like the other requests, it stores its inputs via
 * super.run, keeps the RequestFuture in mFuture and enqueues under mTag.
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

public class TWRChannelsRequest extends TWRBaseRequest {
    public TWRChannelsRequest(Context context) {
        super(context);
        mTag = "TWRChannelsRequest";
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        String path = Router.getInstance(mContext).getPathForKey("CHAT_CHANNELS", params);
        mFuture = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mContext, mTag, path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                closure.exec(mTag, result, false);
            }
        }, new Response.ErrorListener() {
            // A Volley failure is first passed to SessionManager, then reported as a null payload
            // with the flag true. A non-200 status inside a successful body is not checked here.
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
