/*
 * Sends a chat message by POSTing the caller's JSON body to the CHAT_CHANNEL_SEND_MESSAGE route,
 * with params filling the path. On success the closure receives the response JSON. On failure it
 * receives a readable message derived from the Volley error.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

public class TWRChannelMessageRequest extends TWRBaseRequest {
    public TWRChannelMessageRequest(Context context) {
        super(context);
        mTag = "TWRChannelMessageRequest";
    }

    @Override
    public void run(final Closure closure, JSONObject body, Object... params) {
        super.run(closure, body, params);

        String path = Router.getInstance(mContext).getPathForKey("CHAT_CHANNEL_SEND_MESSAGE", params);

        mFuture = RequestFuture.newFuture();
        SessionManager.getInstance(mContext);
        JsonObjectRequest request = SessionManager.postJsonRequest(mContext, mTag, path, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                closure.exec(mTag, result, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SessionManager.onErrorReceived(mContext, volleyError);
                // The error path uses mClosure, the field stored by super.run. If run is called
                // again on this object before the reply arrives, the newer closure receives this
                // error. The localized general_error text is passed to parseErrorResponse as the
                // default message.
                mClosure.exec(mTag, SessionManager.parseErrorResponse(volleyError, mContext.getString(R.string.general_error)), true);
            }
        });
        mFuture.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
