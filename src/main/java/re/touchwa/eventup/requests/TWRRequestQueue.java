package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Process-wide Volley queue shared by every request class. Requests are tagged so they can be
 * told apart by the class that sent them.
 */
public class TWRRequestQueue {

    private static TWRRequestQueue mInstance;
    private RequestQueue mRequestQueue;

    private TWRRequestQueue(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized TWRRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TWRRequestQueue(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        mRequestQueue.add(request);
    }
}
