/*
 * Fetches notifications with a GET to the "GET_NOTIFICATIONS" route. The caller's arguments are
 * passed straight through to the router. The JSON reply goes to the closure as success without any
 * inspection, and transport errors go through SessionManager before a parsed message is reported
 * as failure.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import re.touchwa.eventup.R;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

public class TWRNotificationsRequest extends TWRBaseRequest {

    public TWRNotificationsRequest(Context context) {
        super(context);
        mTag = TWRNotificationsRequest.class.getSimpleName();
    }

    @Override
    public void run(Closure c, Object... arg) {
        super.run(c, arg);

        String endPoint = Router.getInstance(mContext).getPathForKey("GET_NOTIFICATIONS",
                arg);
        RequestFuture future = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest = SessionManager.getJsonRequest(mContext,
                mTag,
                endPoint,
                response -> c.exec(mTag, response, false),
                error -> {
                    // The message comes from parseErrorResponse, with general_error used when the
                    // error gives none.
                    SessionManager.onErrorReceived(mContext, error);
                    String errorMessage = SessionManager.parseErrorResponse(error,
                            mContext.getString(R.string.general_error));
                    mClosure.exec(mTag, errorMessage, true);
                });
        future.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }
}
