/*
 * Fetches a chat channel's messages with a GET to the CHAT_CHANNEL_MESSAGES route and hands the
 * raw JSON to the caller's Closure. run records the closure and params in the base class, keeps
 * the RequestFuture in mFuture for cancel, and enqueues the request under mTag.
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

public class TWRChannelDetailRequest extends TWRBaseRequest {
    public TWRChannelDetailRequest(Context context) {
        super(context);
        mTag = "TWRChannelDetailRequest";
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        String path = Router.getInstance(mContext).getPathForKey("CHAT_CHANNEL_MESSAGES", params);
        mFuture = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mContext, mTag, path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                closure.exec(mTag, result, false);
            }
        }, new Response.ErrorListener() {
            // On any Volley failure SessionManager handles the error first. The closure then gets
            // a null payload with the flag set, so callers receive no error text from this path.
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
