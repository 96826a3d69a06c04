/*
 * Registers an attendee by POSTing the caller's JSON body to the "ATTENDEE_REGISTRATION" route.
 * The JSON reply goes to the closure as success without checking any status field. Transport
 * errors are passed to SessionManager and reported with a parsed message, or with general_error as
 * the fallback.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

public class TWRParticipantRegistrationRequest extends TWRBaseRequest {

    public TWRParticipantRegistrationRequest(Context context) {
        super(context);
        mTag = TWRParticipantRegistrationRequest.class.getSimpleName();
    }

    @Override
    public void run(Closure c, JSONObject body, Object... arg) {
        super.run(c, body, arg);

        String endPoint = Router.getInstance(mContext).getPathForKey("ATTENDEE_REGISTRATION", arg);
        // The future is kept in mFuture and linked to the request below. The request is still
        // dispatched through the shared queue.
        mFuture = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest =
                SessionManager.postJsonRequest(mContext,
                        mTag,
                        endPoint,
                        body,
                        response -> c.exec(mTag, response, false),
                        error -> {
                            // SessionManager sees the error before the closure is told of the
                            // failure.
                            SessionManager.onErrorReceived(mContext, error);
                            String errorMessage = SessionManager.parseErrorResponse(error,
                                    mContext.getString(R.string.general_error));
                            c.exec(mTag, errorMessage, true);
                        });
        mFuture.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }
}
