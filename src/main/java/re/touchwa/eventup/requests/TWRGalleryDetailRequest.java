/*
 * Loads one gallery photo's detail with a GET to the GALLERY_DETAIL route and reports through the
 * closure; a non-200 body status becomes an ErrorEvent plus a message. The static
 * parseJsonResponse is separate from the request. Callers pass it the success JSON with the photo
 * id and logo, and it returns the comments as Comment objects ordered newest first.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.models.Comment;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;

public class TWRGalleryDetailRequest extends TWRBaseRequest {
    public TWRGalleryDetailRequest(Context context) {
        super(context);
        mTag = "TWRGalleryDetailRequest";
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        String path = Router.getInstance(mContext).getPathForKey("GALLERY_DETAIL", params);
        mFuture = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mContext, mTag, path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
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
                mClosure.exec(mTag, SessionManager.parseErrorResponse(volleyError, mContext.getString(R.string.general_error)), true);
            }
        });
        mFuture.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }

    /**
     * Reads the result array, and a missing array yields an empty list. Each element becomes a
     * Comment tied to photoID and logo.
     */
    public static ArrayList<Comment> parseJsonResponse(int photoID, String logo, JSONObject jsonObject) {
        ArrayList<Comment> comments = new ArrayList<>();
        JSONArray results = jsonObject.optJSONArray("result");
        if (results != null) {
            for (int i = 0; i < results.length(); i++) {
                JSONObject aResult = results.optJSONObject(i);
                Comment c = new Comment(photoID, logo, aResult);
                // Entries whose parsed id is zero or negative are dropped, so an element that
                // fails to parse adds nothing.
                if (c.realmGet$id() > 0) {
                    comments.add(c);
                }
            }
        }
        // Newest comments first
        Collections.sort(comments, (lhs, rhs) -> {
            // Both timestamps are parsed with the same pattern, which has milliseconds and a
            // literal Z. Comparing rhs against lhs reverses the natural order, so a comment
            // created later sorts before an earlier one.
            Date date1 = Utils.parseDateTimeFromFormat(lhs.realmGet$createdAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            return Utils.parseDateTimeFromFormat(rhs.realmGet$createdAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").compareTo(date1);
        });
        return comments;
    }
}
