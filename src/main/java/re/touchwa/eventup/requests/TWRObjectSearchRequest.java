/*
 * Runs an object search with a GET to "OBJECT_SEARCH" and forwards the raw JSON reply to the
 * closure. Errors are passed through SessionManager and reported as a parsed message. Before
 * sending, '+' and '#' in the built path are percent-encoded. The static parseJsonResponse turns a
 * JSON array from the reply into CustomObject items and keeps only those with a non-empty key.
 */
package re.touchwa.eventup.requests;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;

import org.json.JSONArray;

import re.touchwa.eventup.R;
import re.touchwa.eventup.objects.CustomObject;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

public class TWRObjectSearchRequest extends TWRBaseRequest {

    public TWRObjectSearchRequest(Context context) {
        super(context);
        mTag = TWRObjectSearchRequest.class.getSimpleName();
    }

    @Override
    public void run(Closure c, Object... arg) {
        super.run(c, arg);

        String endPoint = Router.getInstance(mContext).getPathForKey( "OBJECT_SEARCH", arg);
        // These replacements cover the whole path, not just the search term. For example,
        // ".../a+b#1" becomes ".../a%20b%231". This way '#' is not read as the start of a URL
        // fragment, and '+' is sent as an encoded space.
        endPoint = endPoint.replace("+", "%20");
        endPoint = endPoint.replace("#", "%23");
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

    public static ArrayList<CustomObject> parseJsonResponse(JSONArray jsonArray) {
        ArrayList<CustomObject> objects = new ArrayList<>();
        // optJSONObject yields null for elements that are not objects, and that null is handed to
        // the constructor. An empty array returns an empty list.
        for (int i = 0; i < jsonArray.length(); i++) {
            CustomObject p = new CustomObject(jsonArray.optJSONObject(i));
            // Entries whose key is null or empty are dropped.
            if (!TextUtils.isEmpty(p.key)) {
                objects.add(p);
            }
        }
        return objects;
    }
}
