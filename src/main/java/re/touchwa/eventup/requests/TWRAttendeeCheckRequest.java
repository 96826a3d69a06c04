/*
 * Posts a JSON body to the route the Router resolves for ATTENDEE_CHECK and reports the outcome
 * through the caller's Closure. run first lets the base class store the closure, body and params.
 * It then builds a POST through SessionManager, wraps it in a RequestFuture kept in mFuture so
 * cancel can reach it, and enqueues it on the shared request queue under mTag.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

public class TWRAttendeeCheckRequest extends TWRBaseRequest {
    public TWRAttendeeCheckRequest(Context context) {
        super(context);
        mTag = "TWRAttendeeCheckRequest";
    }

    @Override
    public void run(final Closure closure, JSONObject body, Object... params) {
        super.run(closure, body, params);

        // The varargs params fill the route template, so their count and order must match what the
        // ATTENDEE_CHECK route expects.
        String path = Router.getInstance(mContext).getPathForKey("ATTENDEE_CHECK", params);
        mFuture = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.postJsonRequest(mContext, mTag, path, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                // A successful HTTP reply can still carry an application failure. A body status
                // other than 200 (a missing status counts as 200) is broadcast as an ErrorEvent,
                // and its message is handed to the closure instead of the JSON.
                if (result.optInt("status", 200) != 200) {
                    EventBus.getDefault().post(new ErrorEvent(result.optString("message")));
                    closure.exec(mTag, result.optString("message"), true);
                } else {
                    closure.exec(mTag, result, false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SessionManager.onErrorReceived(mContext, volleyError);
                closure.exec(mTag, volleyError.getMessage(), false);
            }
        });
        mFuture.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
