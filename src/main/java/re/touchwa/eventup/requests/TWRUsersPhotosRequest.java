/*
 * Loads participant photos with a GET to the USERS_PHOTOS route. An error status inside a
 * successful HTTP reply becomes an error callback plus an ErrorEvent on the default EventBus.
 * parseJsonResponse is the step a caller applies to the success payload to build ParticipantPhoto
 * objects from its result array.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.objects.ParticipantPhoto;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.SessionManager;

/**
 * A {@link TWRUsersPhotosRequest} gets users photos.
 *
 * @see TWRBaseRequest
 */
public class TWRUsersPhotosRequest extends TWRBaseRequest {

    /**
     * Instantiates a new {@link TWRUsersPhotosRequest}.
     *
     * @param context the current context
     */
    public TWRUsersPhotosRequest(Context context) {
        super(context);
        mTag = TWRUsersPhotosRequest.class.getSimpleName();
    }

    @Override
    public void run(final Closure closure, Object... extras) {
        super.run(closure, extras);

        // send a USERS_PHOTOS request
        final String path = Router.getInstance(mContext)
                .getPathForKey("USERS_PHOTOS", extras);

        mFuture = RequestFuture.newFuture();
        final JsonObjectRequest request = SessionManager.getJsonRequest(mContext, mTag, path,
                response -> {
                    // A missing status field defaults to 200, so a reply without one counts as
                    // success. Any other value, for example 401 or 500, takes the error branch.
                    int status = response.optInt("status", 200);
                    if (status != 200) {
                        // The message goes both to EventBus subscribers and to the closure as a
                        // String with true, so on this path the payload is text rather than a
                        // JSONObject. A missing message becomes an empty string through optString.
                        EventBus.getDefault().post(new ErrorEvent(response.optString("message")));
                        closure.exec(mTag, response.optString("message"), true);
                    } else {
                        closure.exec(mTag, response, false);
                    }
                },

                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // Transport and HTTP-level failures skip the status check and are reported
                    // with true, after SessionManager has seen them.
                    mClosure.exec(mTag, SessionManager.parseErrorResponse(error, mContext.getString(R.string.general_error)), true);
                });

        mFuture.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }

    /**
     * Parse a json response to retrieve a list of participant photo.
     *
     * @param jsonObject the current json object for the request.
     * @return the list of {@link ParticipantPhoto}.
     */
    public static ArrayList<ParticipantPhoto> parseJsonResponse(JSONObject jsonObject) {
        // The result is never null: the list stays empty when result is missing or is not a JSON
        // array, because optJSONArray then returns null.
        ArrayList<ParticipantPhoto> participantPhotos = new ArrayList<>();

        JSONArray jsonArray = jsonObject.optJSONArray("result");
        if (jsonArray != null) {
            // The ParticipantPhoto objects built from the array are appended to the list created
            // above.
            ArrayList<ParticipantPhoto> tmpParticipantPhotos = ParticipantPhoto.fromArray(jsonArray);
            participantPhotos.addAll(tmpParticipantPhotos);
        }

        return participantPhotos;
    }
}
