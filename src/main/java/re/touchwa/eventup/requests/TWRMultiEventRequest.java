/*
 * Requests the event list for this app with a POST to "GET_MULTI_EVENT". The body is built here
 * instead of by the caller: the company UUID from string resources plus a fixed bundle identifier.
 * Success is judged as in the setup request: a "status" of 200, or no status at all, passes the
 * reply on. Any other status is broadcast as an ErrorEvent and reported as failure with the
 * server's "message". Transport errors are passed to SessionManager, and then their message goes
 * to the closure.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

public class TWRMultiEventRequest extends TWRBaseRequest {

    public TWRMultiEventRequest(Context context) {
        super(context);
        mTag = TWRMultiEventRequest.class.getSimpleName();
    }

    @Override
    public void run(Closure c, Object... arg) {
        super.run(c, arg);

        String endPoint = Router.getInstance(mContext).getPathForKey("GET_MULTI_EVENT", arg);
        // The body holds exactly two fields, "company" and "bundle_id". The caller's arguments
        // only fill the route, never the body.
        JSONObject bodyObj = new JSONObject();
        try {
            bodyObj.put("company", mContext.getString(R.string.COMPANY_UUID));
            bodyObj.put("bundle_id", "com.example.eventapp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestFuture future = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest =
                SessionManager.postJsonRequest(mContext,
                        mTag,
                        endPoint,
                        bodyObj,
                        response -> {
                            // optInt defaults to 200, so a reply with no "status" field is treated
                            // as success.
                            if (response.optInt("status", 200) == 200) {
                                c.exec(mTag, response, false);
                            } else {
                                EventBus.getDefault().post(new ErrorEvent(response.optString("message")));
                                c.exec(mTag, response.optString("message"), true);
                            }
                        },
                        error -> {
                            SessionManager.onErrorReceived(mContext, error);
                            c.exec(mTag, error.getMessage(), false);
                        });
        future.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }
}
