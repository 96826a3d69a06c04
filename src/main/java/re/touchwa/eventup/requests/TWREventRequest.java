/*
 * Fetches the current event, choosing between a full and an incremental download. run looks up, in
 * the default Realm, the event whose id is stored in shared preferences. If that event exists it
 * calls the GET_EVENT_WITH_UPDATE route with the event's updated_at; otherwise it calls GET_EVENT.
 * Both routes also get params[0] and the language code. The reply's body status is checked before
 * the JSON reaches the closure.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.models.Event;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;

public class TWREventRequest extends TWRBaseRequest {
    public TWREventRequest(Context context) {
        super(context);
        mTag = "TWREventRequest";
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        String endPoint = "GET_EVENT";
        Object[] args;
        // The Realm is closed once the arguments are built, so any field of the stored event has
        // to be read before that point; updated_at is copied into a string for this reason.
        Realm realm = Realm.getDefaultInstance();
        Event event = realm.where(Event.class).equalTo("id", Utils.getEventIdFromShared(mContext)).findFirst();
        // A locally stored event lets the server send only what changed since its last update
        if (event != null) {
            endPoint = "GET_EVENT_WITH_UPDATE";
            // Route arguments are positional: params[0], the stored updated_at as text, then the
            // language code. Without a stored event the middle value is dropped. In both branches
            // params must hold at least one element.
            args = new Object[]{params[0], String.valueOf(event.realmGet$updated_at()), Utils.getLanguageCode()};
        } else {
            args = new Object[]{params[0], Utils.getLanguageCode()};
        }
        realm.close();
        String path = Router.getInstance(mContext).getPathForKey(endPoint, args);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mContext, mTag, path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                // A body status other than 200 is posted as an ErrorEvent, and its message
                // replaces the JSON given to the closure.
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
        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
