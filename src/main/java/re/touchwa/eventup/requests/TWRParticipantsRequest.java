/*
 * Fetches the participant list with a GET to "GET_PARTICIPANTS", passing the caller's arguments
 * unchanged to the router. The JSON reply goes to the closure as success. Transport errors go
 * through SessionManager before a parsed message, or general_error, is reported as failure.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import re.touchwa.eventup.R;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

public class TWRParticipantsRequest extends TWRBaseRequest {

    public TWRParticipantsRequest(Context context) {
        super(context);
        mTag = TWRParticipantsRequest.class.getSimpleName();
    }

    @Override
    public void run(Closure c, Object... arg) {
        super.run(c, arg);

        String endPoint = Router.getInstance(mContext).getPathForKey("GET_PARTICIPANTS", arg);
        RequestFuture future = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest = SessionManager.getJsonRequest(mContext,
                mTag,
                endPoint,
                response -> c.exec(mTag, response, false),
                error -> {
                    // The error is handled by SessionManager first. The closure then receives the
                    // readable text with the failure flag.
                    SessionManager.onErrorReceived(mContext, error);
                    String errorMessage = SessionManager.parseErrorResponse(error,
                            mContext.getString(R.string.general_error));
                    mClosure.exec(mTag, errorMessage, true);
                });
        future.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }
}
