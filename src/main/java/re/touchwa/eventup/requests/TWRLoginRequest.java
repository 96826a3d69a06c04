/*
 * Posts the attendee's login body to the "ATTENDEE_LOGIN" route and forwards the JSON reply to the
 * closure as success. On any Volley error it posts an ErrorEvent that pairs the error with the
 * localized invalid-credentials text, as long as that text is non-empty. Only when that text is
 * empty does it fall back to SessionManager's error handling. In both cases the closure is then
 * called with the failure flag.
 */
package re.touchwa.eventup.requests;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

public class TWRLoginRequest extends TWRBaseRequest {

    public TWRLoginRequest(Context context) {
        super(context);
        mTag = TWRLoginRequest.class.getSimpleName();
    }

    @Override
    public void run(Closure c, JSONObject data, Object... arg) {
        super.run(c, data, arg);

        String endPoint = Router.getInstance(mContext).getPathForKey("ATTENDEE_LOGIN", arg);
        mFuture = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest =
                SessionManager.postJsonRequest(mContext,
                        mTag,
                        endPoint,
                        data,
                        response -> {
                            c.exec(mTag, response, false);
                        },
                        error -> {
                            // Whenever this resource has text, every failure is reported to
                            // listeners as invalid credentials, whether it was a network fault or
                            // a server refusal.
                            String errorMsg = mContext.getString(R.string.LOGIN_invalid_credentials);
                            if (!TextUtils.isEmpty(errorMsg)) {
                                EventBus.getDefault().post(new ErrorEvent(error, errorMsg));
                            } else {
                                SessionManager.onErrorReceived(mContext, error);
                            }
                            // The closure gets the Volley error's own message, not the localized
                            // text that was posted in the event.
                            c.exec(mTag, error.getMessage(), true);
                        });
        mFuture.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }
}
