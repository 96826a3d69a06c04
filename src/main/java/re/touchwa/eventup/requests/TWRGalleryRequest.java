/*
 * Loads the event gallery with a GET to the GALLERY route and passes the JSON, or the message of a
 * non-200 body status, to the closure. parseJsonResponse flattens that JSON afterwards. Its result
 * array holds groups, each with a date and an objects array, and every object becomes a Gallery
 * carrying its group's date.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.models.Gallery;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

public class TWRGalleryRequest extends TWRBaseRequest {
    public TWRGalleryRequest(Context context) {
        super(context);
        mTag = "TWRGalleryRequest";
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        String path = Router.getInstance(mContext).getPathForKey("GALLERY", params);
        mFuture = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mContext, mTag, path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                // A status other than 200 in the body is broadcast as an ErrorEvent and reported
                // to the closure as the message string.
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

    public static ArrayList<Gallery> parseJsonResponse(JSONObject jsonObject) {
        ArrayList<Gallery> photos = new ArrayList<>();
        // Without a result array the list comes back empty.
        JSONArray results = jsonObject.optJSONArray("result");
        if (results != null) {
            for (int i = 0; i < results.length(); i++) {
                JSONObject aResult = results.optJSONObject(i);
                // The group's date is stamped onto each photo, so the grouping is flattened but
                // every item keeps its date. For example, two groups with 3 and 2 objects give 5
                // Gallery items in server order.
                String date = aResult.optString("date");
                JSONArray objects = aResult.optJSONArray("objects");
                for (int j = 0; j < objects.length(); j++) {
                    JSONObject object = objects.optJSONObject(j);
                    photos.add(new Gallery(date, object));
                }
            }
        }
        return photos;
    }
}
