/*
 * Keeps two copies in step: the platform's in-memory store answers every lookup, while the
 * preferences mirror it so that the constructor can refill memory at start. Writes go to both
 * copies, and reads never touch the preferences. Each saved entry is keyed by keyOf, so add,
 * remove and reload must all compute the same key for a cookie.
 */
package re.touchwa.eventup.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cookie store for the app's CookieManager that survives restarts: cookies are kept in memory by
 * the platform store and copied to the COOKIE_SHARED preferences, one entry per cookie (JSON of the
 * URI and the cookie's fields). Session cookies (no Max-Age or Expires) are kept too; expired
 * cookies are dropped on load.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String SHARED_ID = "COOKIE_SHARED";

    private final SharedPreferences mPreferences;
    private final CookieStore mStore;

    public PersistentCookieStore(Context context) {
        mPreferences = context.getSharedPreferences(SHARED_ID, Context.MODE_PRIVATE);
        mStore = new CookieManager().getCookieStore();

        // An entry whose stored key differs from keyOf for its rebuilt cookie is moved under the
        // computed key, so that later remove calls find it.
        for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
            try {
                JSONObject object = new JSONObject(String.valueOf(entry.getValue()));
                String uri = object.optString("uri");
                HttpCookie cookie = fromJson(object);
                if (cookie != null) {
                    // An empty stored uri stands for a cookie added without one, matching the
                    // empty text that toJson writes for a null uri.
                    URI cookieUri = uri.isEmpty() ? null : new URI(uri);
                    mStore.add(cookieUri, cookie);
                    String key = keyOf(cookieUri, cookie);
                    if (!key.equals(entry.getKey())) {
                        mPreferences.edit().remove(entry.getKey())
                                .putString(key, String.valueOf(entry.getValue())).apply();
                    }
                } else {
                    mPreferences.edit().remove(entry.getKey()).apply();
                }
            } catch (Exception ignored) {
                // An unreadable entry is forgotten.
                mPreferences.edit().remove(entry.getKey()).apply();
            }
        }
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        // Memory is updated before saving, so a JSON failure below loses only the saved copy, and
        // the cookie still works until the app restarts.
        mStore.add(uri, cookie);
        try {
            if (cookie.getMaxAge() == 0) {
                // Max-Age 0 deletes the cookie.
                mPreferences.edit().remove(keyOf(uri, cookie)).apply();
            } else {
                mPreferences.edit().putString(keyOf(uri, cookie), toJson(uri, cookie).toString()).apply();
            }
        } catch (JSONException ignored) {
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return mStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return mStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return mStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        // The key depends only on host, name, domain and path, so the cookie's value does not have
        // to match the saved one.
        mPreferences.edit().remove(keyOf(uri, cookie)).apply();
        return mStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        mPreferences.edit().clear().apply();
        return mStore.removeAll();
    }

    private static String keyOf(URI uri, HttpCookie cookie) {
        // For example, host "h", cookie "sid", domain ".h" and path "/" give "h|sid|.h|/"; a null
        // domain or path appears as the text null, and a null uri leaves the host part empty.
        return (uri == null ? "" : uri.getHost()) + "|" + cookie.getName() + "|"
                + cookie.getDomain() + "|" + cookie.getPath();
    }

    /**
     * The expiry is stored as an absolute time ("expires", ms), -1 for a session cookie.
     */
    private static JSONObject toJson(URI uri, HttpCookie cookie) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("uri", uri == null ? "" : uri.toString());
        object.put("name", cookie.getName());
        object.put("value", cookie.getValue());
        object.put("domain", cookie.getDomain());
        object.put("path", cookie.getPath());
        object.put("secure", cookie.getSecure());
        object.put("version", cookie.getVersion());
        // Max-Age is relative, so it is stored as an absolute time that a later load can compare
        // with the clock: Max-Age 3600 saved at time t stores t + 3,600,000.
        object.put("expires", cookie.getMaxAge() < 0 ? -1L
                : System.currentTimeMillis() + cookie.getMaxAge() * 1000L);
        return object;
    }

    /**
     * Null for a cookie that has expired meanwhile.
     */
    private static HttpCookie fromJson(JSONObject object) {
        long expires = object.optLong("expires", -1L);
        long maxAge = -1L;
        if (expires >= 0) {
            // Whole seconds remain, rounded toward zero: 90,500 ms left gives 90, while less than
            // 1,000 ms left gives 0 and the cookie is dropped.
            maxAge = (expires - System.currentTimeMillis()) / 1000L;
            if (maxAge <= 0) {
                return null;
            }
        }
        HttpCookie cookie = new HttpCookie(object.optString("name"), object.optString("value"));
        // Domain and path are set only when the entry holds them, otherwise HttpCookie's defaults
        // stay.
        if (object.has("domain")) {
            cookie.setDomain(object.optString("domain"));
        }
        if (object.has("path")) {
            cookie.setPath(object.optString("path"));
        }
        cookie.setSecure(object.optBoolean("secure"));
        cookie.setVersion(object.optInt("version"));
        cookie.setMaxAge(maxAge);
        return cookie;
    }
}
