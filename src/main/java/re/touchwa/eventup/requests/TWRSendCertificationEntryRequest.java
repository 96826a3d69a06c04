/*
 * Posts a certification entry as a JSON body to the route stored under the OBJECT_HISTORY key,
 * with extras filling that route, and reports the reply or a parsed error to the closure. As in
 * the other request classes, the constructor sets the tag and a single run call builds, registers
 * and queues the request.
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

/**
 * A {@link TWRSendCertificationEntryRequest} sends a certification entry.
 *
 * @see TWRBaseRequest
 */
public class TWRSendCertificationEntryRequest extends TWRBaseRequest {

    /**
     * Instantiates a new {@link TWRSendCertificationEntryRequest}
     *
     * @param context the current context
     */
    public TWRSendCertificationEntryRequest(Context context) {
        super(context);
        mTag = TWRSendCertificationEntryRequest.class.getSimpleName();
    }

    @Override
    public void run(final Closure closure, final JSONObject params, Object... extras) {
        super.run(closure, params, extras);

        // send an OBJECT_HISTORY request
        String path = Router.getInstance(mContext)
                .getPathForKey("OBJECT_HISTORY", extras);
        mFuture = RequestFuture.newFuture();
        // The returned instance is not kept; the request comes from the static postJsonRequest
        // helper.
        SessionManager.getInstance(mContext);
        JsonObjectRequest request = SessionManager.postJsonRequest(mContext, mTag, path, params,
                response -> closure.exec(mTag, response, false),

                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // SessionManager handles the error before the callback receives the parsed
                    // message with true.
                    mClosure.exec(mTag, SessionManager.parseErrorResponse(error, mContext.getString(R.string.general_error)), true);
                });

        mFuture.setRequest(request);
        // The queue tag is computed from getClass().getSimpleName(). For this class it equals
        // mTag, but a subclass would be queued under its own name unless it also changes mTag.
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, this.getClass().getSimpleName());
    }
}
