/*
 * Keeps the login session in the "MAIN_SHARED" preferences and builds Volley JSON requests that
 * carry session headers. getInstance must run before any instance method, because it opens the
 * shared preferences that they all read through static fields. Each request gets a 45 second
 * timeout, no caching and headers built by addHeaders when Volley asks for them, so a login or
 * logout shows up in requests sent afterwards. The error helpers turn a failure into a message
 * string, either posted as an ErrorEvent on the default EventBus or returned.
 */
package re.touchwa.eventup.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.events.ErrorEvent;

public class SessionManager {

    private static SessionManager mInstance = null;
    private static Context mContext;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    private static int PRIVATE_MODE = 0;

    private SessionManager(Context context){
        mContext = context;
    }

    /**
     * The first context is kept for the instance, and preferences are opened once from whichever
     * context first reaches this call.
     */
    public static SessionManager getInstance(Context context){
        if (mInstance == null){
            mInstance = new SessionManager(context);
        }
        if (preferences == null){
            preferences = context.getSharedPreferences("MAIN_SHARED", PRIVATE_MODE);
        }
        return mInstance;
    }

    /**
     * The Authorization header is added even when context is null; USER-ID is added only when
     * getUserId finds a non-empty id.
     */
    public static void addHeaders(Context context, HashMap<String, String> params){

        params.put("Authorization", "Token token=\"YOUR_API_TOKEN\"");

        if(context == null) return;

        SessionManager sessionManager = SessionManager.getInstance(context);
        String user_id = sessionManager.getUserId();
        if(!TextUtils.isEmpty(user_id)){
            params.put("USER-ID", user_id + "");
        }
    }

    /**
     * commit() writes synchronously, so isLoggedIn sees the new state as soon as this returns.
     */
    public void createLoginSession(String data, String username, String password) throws Exception {

        editor = preferences.edit();

        editor.putString("USER", data);
        editor.putString("USERNAME", username);
        editor.putString("PASSWORD", password);
        editor.putBoolean("LOGGED_IN", true);

        editor.commit();
    }

    public boolean isLoggedIn(){
        return preferences.getBoolean("LOGGED_IN", false);
    }

    public String getStringFromShared(String key){
        return preferences.getString(key, "");
    }

    /**
     * Returns null when not logged in, when the stored USER text is not valid JSON, or when its id
     * is empty. The replace turns the string "null" that optString gives for a JSON null into an
     * empty id. Example: {"id":42} gives "42"; {"id":null} gives null.
     */
    public String getUserId(){
        if(isLoggedIn()) {
            String userJson = preferences.getString("USER", "");
            try {
                JSONObject userObj = new JSONObject(userJson);
                String id = userObj.optString("id").replace("null", "");
                if (!TextUtils.isEmpty(id)){
                    return id;
                }
            }catch (Exception ex){
            }
        }
        return null;
    }

    /**
     * Clears every key in the preferences file, including LOGGED_IN, so isLoggedIn returns false
     * afterwards.
     */
    public void clearSession(){

        editor = preferences.edit();

        editor.clear();
        editor.commit();
    }

    public static JsonObjectRequest getJsonRequest(final Context context, String tag, String url, Response.Listener<JSONObject> success, Response.ErrorListener error){

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, success, error){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                SessionManager.addHeaders(context, params);
                return params;
            }
        };

        request.setShouldCache(false);
        // 45000 ms initial timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(45000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return request;
    }

    public static JsonObjectRequest postJsonRequest(final Context context, String tag, String url, JSONObject params, final Response.Listener<JSONObject> success, final Response.ErrorListener error){

        // The listener below checks the body as well: a response whose meta.code or status is not
        // 200 goes to the error listener with the body's "message". Absent fields default to 200
        // and pass. Example: {"status":422,"message":"Bad"} reaches error as a VolleyError with
        // message "Bad".
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                JSONObject meta = response.optJSONObject("meta");
                if (meta != null) {
                    int code = meta.optInt("code", 200);
                    if (code != 200) {
                        try {
                            error.onErrorResponse(new VolleyError(response.optString("message")));
                            return;
                        } catch (Exception e) {
                        }
                    }
                }

                int status = response.optInt("status", 200);
                if (status != 200) {
                    try {
                        error.onErrorResponse(new VolleyError(response.optString("message")));
                        return;
                    }catch (Exception e){
                    }
                }
                success.onResponse(response);
            }
        }, error){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                SessionManager.addHeaders(context, params);
                return params;
            }
        };

        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(45000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return request;
    }

    public static JsonObjectRequest deleteJsonRequest(final Context context, String tag, String url, Response.Listener<JSONObject> success, Response.ErrorListener error){

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE, url, null, success, error){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                SessionManager.addHeaders(context, params);
                return params;
            }
        };

        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(45000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return request;
    }

    /**
     * Picks a message and posts it with the error as an ErrorEvent: the no-connection string for a
     * NetworkError, otherwise the VolleyError's own message, then the "message" field of the
     * response body, else general_error.
     */
    public static void onErrorReceived(Context context, Exception error){

        String message = context.getString(R.string.general_error);
        if (error instanceof NetworkError){
            message = context.getString(R.string.ERROR_no_connection);
        }
        else{
            try {
                // A non-Volley exception fails this cast, and the catch keeps the general_error
                // message.
                VolleyError volleyError = (VolleyError) error;
                if (!TextUtils.isEmpty(volleyError.getMessage())){
                    message = volleyError.getMessage();
                }
                else if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {

                    String json = new String(volleyError.networkResponse.data);
                    JSONObject jsonObject = new JSONObject(json);

                    message = jsonObject.optString("message", message);
                }
            }catch (Exception ex){
            }
        }
        EventBus.getDefault().post(new ErrorEvent(error, message));
    }

    /**
     * Checks the response body before the error's own message, the reverse order of
     * onErrorReceived. A body that is not valid JSON throws into the catch and returns def without
     * trying getMessage.
     */
    public static String parseErrorResponse(VolleyError error, String def){
        try {
            if (error.networkResponse != null && error.networkResponse.data != null) {

                // Decodes the bytes with the platform default charset.
                String json = new String(error.networkResponse.data);
                JSONObject jsonObject = new JSONObject(json);

                return jsonObject.optString("message", def);
            }
            if (!TextUtils.isEmpty(error.getMessage())){
                return error.getMessage();
            }
        }catch (Exception ex){
        }
        return def;
    }

    /**
     * Returns the exception's message when non-empty, else def.
     */
    public static String parseErrorResponse(Exception ex, String def){
        try {
            if (!TextUtils.isEmpty(ex.getMessage())){
                return ex.getMessage();
            }
        }catch (Exception e){
        }
        return def;
    }
}
