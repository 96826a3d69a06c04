/*
 * Fetches an object's history with a GET to "OBJECT_HISTORY" and hands the raw JSON reply to the
 * closure. Errors are passed through SessionManager and reported as a readable message. The static
 * parseJsonResponse is the companion step for callers: it turns a JSON array from such a reply
 * into ParticipantCertification objects and drops entries without a positive id.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;

import org.json.JSONArray;

import re.touchwa.eventup.R;
import re.touchwa.eventup.objects.ParticipantCertification;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

public class TWRObjectHistoryRequest extends TWRBaseRequest {

    public TWRObjectHistoryRequest(Context context) {
        super(context);
        mTag = TWRObjectHistoryRequest.class.getSimpleName();
    }

    @Override
    public void run(Closure c, Object... arg) {
        super.run(c, arg);

        String endPoint = Router.getInstance(mContext).getPathForKey("OBJECT_HISTORY", arg);
        // The future is stored in the inherited mFuture and linked to the request below. The
        // request is still dispatched through the shared queue.
        mFuture = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest = SessionManager.getJsonRequest(mContext,
                mTag,
                endPoint,
                response -> c.exec(mTag, response, false),
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    String errorMessage = SessionManager.parseErrorResponse(error,
                            mContext.getString(R.string.general_error));
                    mClosure.exec(mTag, errorMessage, true);
                });
        mFuture.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }

    public static ArrayList<ParticipantCertification> parseJsonResponse(JSONArray jsonArray) {
        ArrayList<ParticipantCertification> objects = new ArrayList<>();
        // optJSONObject returns null for an element that is not a JSON object, and that null is
        // passed to the constructor as is. An empty array gives an empty list.
        for (int i = 0; i < jsonArray.length(); i++) {
            ParticipantCertification p = new ParticipantCertification(jsonArray.optJSONObject(i));
            // Only objects whose id is above zero are kept. For example, a three-element array
            // whose entries produce ids 5, 0 and 8 yields a list of two.
            if (p.id > 0) {
                objects.add(p);
            }
        }
        return objects;
    }
}
