/*
 * Posts a comment: the caller's JSON body goes by POST to the COMMENT route, with params filling
 * the path. The reply is checked twice, once by Volley for transport errors and once against a
 * status field in the body. In every case the closure receives the tag, a payload and a flag.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

public class TWRCommentRequest extends TWRBaseRequest {
    public TWRCommentRequest(Context context) {
        super(context);
        mTag = "TWRCommentRequest";
    }

    @Override
    public void run(final Closure closure, JSONObject body, Object... params) {
        super.run(closure, body, params);

        String path = Router.getInstance(mContext).getPathForKey("COMMENT", params);

        mFuture = RequestFuture.newFuture();

        SessionManager.getInstance(mContext);
        JsonObjectRequest request = SessionManager.postJsonRequest(mContext, mTag, path, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                // A body whose status is not 200 (an absent status counts as 200) is a failure
                // even though HTTP succeeded. An ErrorEvent is posted for EventBus subscribers,
                // and the closure gets only the message string.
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
                // The general_error resource text is handed to parseErrorResponse as the default
                // message.
                mClosure.exec(mTag, SessionManager.parseErrorResponse(volleyError, mContext.getString(R.string.general_error)), true);
            }
        });
        mFuture.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
