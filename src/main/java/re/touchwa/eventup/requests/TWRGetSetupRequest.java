/*
 * Fetches the app's setup data with a GET to the route stored under "GET_SETUP", filling that
 * route with the caller's arguments. The result goes to the closure under this class's tag. A
 * reply whose JSON "status" is 200, or that has no "status" field, is passed on as success. Any
 * other status is broadcast as an ErrorEvent and reported as a failure that carries the reply's
 * "message".
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

public class TWRGetSetupRequest extends TWRBaseRequest {

    public TWRGetSetupRequest(Context context) {
        super(context);
        mTag = TWRGetSetupRequest.class.getSimpleName();
    }

    @Override
    public void run(Closure c, Object... arg) {
        super.run(c, arg);

        String endPoint = Router.getInstance(mContext).getPathForKey("GET_SETUP", arg);
        RequestFuture future = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest = SessionManager.getJsonRequest(mContext,
                mTag,
                endPoint,
                response -> {
                    // optInt falls back to 200, so a body without "status" counts as success. For
                    // example, {"status": 403, "message": "x"} takes the else branch and reports
                    // "x" as a failure.
                    if (response.optInt("status", 200) == 200) {
                        c.exec(mTag, response, false);
                    } else {
                        EventBus.getDefault().post(new ErrorEvent(response.optString("message")));
                        c.exec(mTag, response.optString("message"), true);
                    }
                },
                error -> {
                    // Transport errors go to SessionManager first. Then parseErrorResponse
                    // produces the reported text, with general_error as its fallback.
                    SessionManager.onErrorReceived(mContext, error);
                    String errorMessage = SessionManager.parseErrorResponse(error,
                            mContext.getString(R.string.general_error));
                    mClosure.exec(mTag, errorMessage, true);
                });
        future.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }
}
