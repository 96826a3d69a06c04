/*
 * Deletes an entry through the OBJECT_HISTORY_DELETE route with an HTTP DELETE built by
 * SessionManager, taking route values from params and sending no body. The response JSON goes to
 * the caller's Closure unchanged, and the RequestFuture in mFuture lets cancel stop the request.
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

public class TWRDeleteCertificationRequest extends TWRBaseRequest {
    public TWRDeleteCertificationRequest(Context context) {
        super(context);
        mTag = "TWRDeleteCertificationRequest";
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        String path = Router.getInstance(mContext).getPathForKey("OBJECT_HISTORY_DELETE", params);
        mFuture = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.deleteJsonRequest(mContext, mTag, path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                closure.exec(mTag, result, false);
            }
        }, new Response.ErrorListener() {
            // On failure the closure gets the Volley error's own message, which is null when the
            // error carries none, together with the flag true.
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
