/*
 * Holds the shared state and entry points for the request classes: the context, the SessionManager
 * instance fetched at construction, the last closure, body and params, a tag, and the
 * RequestFuture that subclasses create when they enqueue. A subclass overrides one run overload,
 * calls super.run first to record the inputs, then sets mFuture so cancel and getFuture can reach
 * the request.
 */
package re.touchwa.eventup.requests;

import android.content.Context;

import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.TWRLog;

public class TWRBaseRequest {
    protected Context mContext;
    protected Closure mClosure;
    protected JSONObject mBody = null;
    protected Object[] mParams = null;
    /**
     * Defaults to the runtime class's simple name; subclasses overwrite it in their constructors,
     * and each request is queued under it.
     */
    protected String mTag = this.getClass().getSimpleName();

    protected SessionManager mSessionManager;

    protected RequestFuture<?> mFuture;

    public TWRBaseRequest(Context context) {
        this.mContext = context;
        this.mSessionManager = SessionManager.getInstance(context);
    }

    public void run(Closure closure, JSONObject body, Object... params) {
        this.mClosure = closure;
        this.mBody = body;
        this.mParams = params;
        TWRLog.d("Running run on " + getClass().getSimpleName());
    }

    /**
     * Unlike the other overload this one leaves mBody untouched, so a body from an earlier run on
     * the same object stays in place.
     */
    public void run(Closure closure, Object... params) {
        this.mClosure = closure;
        this.mParams = params;
        TWRLog.d("Running run on " + getClass().getSimpleName());
    }

    /**
     * Any exception is swallowed, including the one thrown while mFuture is still null because no
     * subclass run has set it.
     */
    public void cancel() {
        try {
            mFuture.cancel(true);
        } catch (Exception e) {
        }
    }

    public RequestFuture<?> getFuture() {
        return mFuture;
    }
}
