/*
 * Runs the app's startup screen: two seconds after creation it asks for a set of runtime
 * permissions, then picks a route from the stored event id, the setup cached in Realm and the
 * login session. Network requests report back through exec with the request's class name, a result
 * object and an error flag, and exec chains them: event list or setup, then event download, then
 * dashboard or login; a login continues with setup. mSetup, mUsername and mPassword carry state
 * between these steps. The activity finishes itself in onStop, and it shows ErrorEvent messages
 * while resumed.
 */
package re.touchwa.eventup.startup.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.master.permissionhelper.PermissionHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.Event;
import re.touchwa.eventup.models.MultiEvent;
import re.touchwa.eventup.models.MultiEventSetup;
import re.touchwa.eventup.models.Participant;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.requests.TWREventRequest;
import re.touchwa.eventup.requests.TWRGetSetupRequest;
import re.touchwa.eventup.requests.TWRLoginRequest;
import re.touchwa.eventup.requests.TWRMultiEventRequest;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.JsonParser;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.TWRLog;
import re.touchwa.eventup.util.Utils;

public class SplashActivity extends AppCompatActivity implements PermissionHelper.PermissionCallback, Closure {

    private PermissionHelper mHelper;
    /**
     * Detached copy of the stored setup, or the one parsed from a setup response; exec uses it to
     * choose between a forced login and the event list, and between dashboard and login.
     */
    private Setup mSetup;
    /**
     * Empty until showLogin reads the stored credentials; the login response writes these values
     * into the session and into LOGIN_SHARED.
     */
    private String mUsername = "";
    private String mPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Request code 100 identifies this batch when results come back through
        // onRequestPermissionsResult.
        mHelper = new PermissionHelper(this,
                new String[]{
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.VIBRATE
                }, 100);

        // Posting the request 2000 ms later keeps the splash visible for at least two seconds
        // before any startup logic runs; the Handler binds to the main looper because onCreate
        // runs on the main thread.
        Runnable mPendingRunnable = () -> mHelper.request(SplashActivity.this);
        new Handler().postDelayed(mPendingRunnable, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Finishing when covered takes the splash off the back stack, so Back from the screen
        // started next does not return here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so the helper can call one of the PermissionCallback methods below.
        if (mHelper != null) {
            mHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onIndividualPermissionGranted(String[] permission) {
        new ArrayList<String>(Arrays.asList(permission));
        permissionGranted();
    }

    @Override
    public void onPermissionGranted() {
        permissionGranted();
    }

    @Override
    public void onPermissionDenied() {
        // Denial also ends in permissionGranted via onDashboardDenied, so startup goes on without
        // the permissions.
        onDashboardDenied();
    }

    @Override
    public void onPermissionDeniedBySystem() {
    }

    /**
     * Example routes: an event id of 0 or less clears MAIN_SHARED and fetches the event list. A
     * stored setup with login false fetches that setup. Login true with no session deletes every
     * Setup and fetches the list. Login true with a session re-logs in through showLogin.
     */
    private void permissionGranted() {
        // Realm instances belong to the thread that opens them, so the open, query, copy and close
        // all happen together on the UI thread.
        runOnUiThread(() -> {
            Realm realm = Realm.getDefaultInstance();
            int eventId = Utils.getEventIdFromShared(SplashActivity.this);

            if (eventId <= 0) {
                // Each branch closes the instance before returning, because it opens a fresh one
                // on every call.
                realm.close();
                Utils.clearShared(SplashActivity.this, "MAIN_SHARED");
                new TWRMultiEventRequest(this).run(SplashActivity.this, Utils.getLanguageCode());
                return;
            }

            Setup setup = realm.where(Setup.class).equalTo("id", eventId).findFirst();
            if (setup == null) {
                realm.close();
                new TWRMultiEventRequest(this)
                        .run(SplashActivity.this, Utils.getLanguageCode());
                return;
            }

            // copyFromRealm detaches the object so mSetup stays usable after realm.close().
            mSetup = realm.copyFromRealm(setup);
            if (!mSetup.realmGet$login()) {
                // No need to login
                realm.close();
                getSetupFromEventId(mSetup.realmGet$id());
                return;
            }

            SessionManager session = SessionManager.getInstance(SplashActivity.this);
            if (!session.isLoggedIn()) {
                // No user logged in
                realm.beginTransaction();
                // Removing all cached setups means the next start finds no Setup for the stored id
                // and fetches the event list again.
                realm.where(Setup.class).findAll().deleteAllFromRealm();
                realm.commitTransaction();
                realm.close();
                new TWRMultiEventRequest(this).run(SplashActivity.this, Utils.getLanguageCode());
                return;
            }

            realm.close();
            showLogin();
        });
    }

    @Override
    public void exec(String className, Object obj, boolean error) {
        // Errors are handled only for the login request; errors from any other request are dropped
        // by the check below.
        if (error) {
            if (className.equalsIgnoreCase("TWRLoginRequest")) {
                SessionManager.getInstance(this).clearSession();
                // With a known setup the event id is saved again and LoginActivity opens as the
                // root of a new task stack; without one the event list is shown.
                if (mSetup != null) {
                    // An event already exists, force login
                    Utils.setSharedValue(this, "MAIN_SHARED",
                            "EVENT_ID", mSetup.realmGet$id());
                    showLoginPage(true);
                } else {
                    // No event
                    showMultiEventView();
                }
                return;
            }
        }

        if (error) {
            return;
        }

        // Only JSONObject results are dispatched; any other type is ignored.
        if (!(obj instanceof JSONObject)) {
            return;
        }

        if (className.equalsIgnoreCase("TWRMultiEventRequest")) {
            JSONObject jsonObject = (JSONObject) obj;
            JSONObject resultObj = jsonObject.optJSONObject("result");
            JSONObject setupObj = jsonObject.optJSONObject("setup");
            JSONArray colors = new JSONArray();
            String message = jsonObject.optString("message");

            // A non-empty message is treated as a server error, so nothing is stored.
            if (!TextUtils.isEmpty(message)) {
                showErrorMessage(message);
                return;
            }

            JSONArray upcoming = resultObj.optJSONArray("upcoming");
            JSONArray finished = resultObj.optJSONArray("finished");

            // With neither list present the result itself describes one event, so the flow skips
            // the list and fetches that event's setup.
            if (upcoming == null && finished == null) {
                // The result holds a single event
                MultiEvent multiEvent = new MultiEvent(resultObj, "");
                getSetupFromEventId(multiEvent.realmGet$id());
                return;
            }

            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // The list's setup record is keyed by the COMPANY_UUID string resource; colors are
            // applied only when the response has a setup object.
            MultiEventSetup multiEventSetup = new MultiEventSetup(getString(R.string.COMPANY_UUID));
            ArrayList<MultiEvent> combinedList = new ArrayList<>();

            ArrayList<MultiEvent> upcomingEvents = MultiEvent.fromArray(upcoming, "upcoming");
            ArrayList<MultiEvent> finishedEvents = MultiEvent.fromArray(finished, "finished");

            if (setupObj != null) {
                colors = setupObj.optJSONArray("colors");
                multiEventSetup = MultiEventSetup.setColors(multiEventSetup, colors);
            }

            // Upcoming events go first, then finished ones; copyToRealmOrUpdate upserts by primary
            // key, so events already stored are overwritten rather than duplicated.
            combinedList.addAll(upcomingEvents);
            combinedList.addAll(finishedEvents);
            realm.copyToRealmOrUpdate(combinedList);
            realm.copyToRealmOrUpdate(multiEventSetup);
            realm.commitTransaction();
            realm.close();

            showMultiEventView();
        } else if (className.equalsIgnoreCase("TWRGetSetupRequest")) {
            JSONObject jsonObject = (JSONObject) obj;

            Realm realm = Realm.getDefaultInstance();
            try {
                realm.beginTransaction();
                JSONObject eventObj = jsonObject.optJSONObject("setup");
                mSetup = Setup.fromJSON(eventObj);
                // The id is saved before parsing because downloadEvent reads it from MAIN_SHARED
                // to choose which event to fetch.
                Utils.setSharedValue(this, "MAIN_SHARED",
                        "EVENT_ID", mSetup.realmGet$id());
                JsonParser.parseSetupJson(this, mSetup, realm);
                realm.commitTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                realm.close();
                // Runs from finally, so the event download starts even when parsing the setup
                // throws.
                downloadEvent();
            }
        } else if (className.equalsIgnoreCase("TWREventRequest")) {
            JSONObject jsonObject = (JSONObject) obj;
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.beginTransaction();
                JSONObject eventJson = jsonObject.optJSONObject("event");
                JSONObject updateJson = jsonObject.optJSONObject("update");
                // An update payload takes precedence: its event is upserted, related data parsed,
                // and deleteObjects removes what the update lists; otherwise the full event is
                // stored if present.
                if (updateJson != null) {
                    JSONObject eventJsonUpdate = updateJson.optJSONObject("event");
                    realm.copyToRealmOrUpdate(new Event(eventJsonUpdate));
                    JsonParser.parseEventJson(this, eventJsonUpdate, realm);
                    JsonParser.deleteObjects(this, updateJson, realm);
                } else {
                    if (eventJson != null) {
                        realm.copyToRealmOrUpdate(new Event(eventJson));
                        JsonParser.parseEventJson(this, eventJson, realm);
                    }
                }
                realm.commitTransaction();
            } catch (Exception ee) {
                ee.printStackTrace();
            } finally {
                realm.close();
                // Example: a setup with login true and no session reaches showLogin, which opens
                // the login screen; a logged-in user or a setup without login goes to the
                // dashboard.
                if (mSetup == null) {
                    showDashboard();
                } else {
                    SessionManager sessionManager = SessionManager.getInstance(this);
                    if (sessionManager.isLoggedIn()) {
                        showDashboard();
                    } else if (mSetup.realmGet$login()) {
                        showLogin();
                    } else {
                        showDashboard();
                    }
                }
            }
        } else if (className.equalsIgnoreCase("TWRLoginRequest")) {
            JSONObject jsonObject = (JSONObject) obj;
            Realm realm = Realm.getDefaultInstance();

            String message = jsonObject.optString("message");
            int status = jsonObject.optInt("status");
            JSONObject participantObj = jsonObject.optJSONObject("participant");

            // Any status other than 200 clears the session and opens the login screen on top of
            // the current stack, not as a new root.
            if (status != 200) {
                SessionManager.getInstance(this).clearSession();
                realm.close();
                showLoginPage();
                return;
            }

            try {
                // On success the session keeps the participant JSON and credentials, the
                // participant is upserted, and the setup is fetched again; with the session now
                // set, the event response leads to the dashboard.
                SessionManager.getInstance(this)
                        .createLoginSession(participantObj.toString(), mUsername, mPassword);
                Utils.setSharedValue(this, "LOGIN_SHARED",
                        "USERNAME", mUsername);
                Utils.setSharedValue(this, "LOGIN_SHARED",
                        "PASSWORD", mPassword);

                Participant participant = new Participant(participantObj);
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(participant);
                realm.commitTransaction();
                getSetupFromEventId(Utils.getEventIdFromShared(this));
            } catch (Exception ee) {
                // The transaction is cancelled before finally closes the instance.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                showErrorMessage(ee.getMessage());
            } finally {
                realm.close();
            }
        }
    }

    private void downloadEvent() {
        // Uses the id stored by the setup handler, so it must run after that value is saved.
        int eventId = Utils.getEventIdFromShared(this);
        new TWREventRequest(this).run(this, String.valueOf(eventId));
    }

    private void showDashboard() {
        Runnable runnable = () -> {
            Intent MainIntent = new Intent(SplashActivity.this, DashboardActivity.class);
            SplashActivity.this.startActivity(MainIntent);
        };
        // The 250 ms delay lets the current callback finish before the next activity starts;
        // onStop then finishes the splash once it is covered.
        new Handler().postDelayed(runnable, 250);
    }

    private void showMultiEventView() {
        Runnable runnable = () -> {
            startActivity(new Intent(SplashActivity.this, MultiEventActivity.class));
        };
        new Handler().postDelayed(runnable, 250);
    }

    private void showLoginPage() {
        showLoginPage(false);
    }

    private void showLoginPage(boolean root) {
        Runnable runnable = () -> {
            // TaskStackBuilder adds LoginActivity's declared parent activities, builds a new task
            // and starts it, clearing what came before.
            if (root) {
                TaskStackBuilder builder = TaskStackBuilder.create(SplashActivity.this);
                builder.addNextIntentWithParentStack(new Intent(SplashActivity.this, LoginActivity.class));
                builder.startActivities();
            } else {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            }
        };
        new Handler().postDelayed(runnable, 250);
    }

    /**
     * MAIN thread mode keeps the snackbar on the UI thread; events arrive only between onResume
     * and onStop, and empty messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorEvent event) {
        if (!TextUtils.isEmpty(event.message)) {
            Utils.createErrorSnackBar(this, event.message);
        }
    }

    private void showLogin() {
        SessionManager session = SessionManager.getInstance(this);
        // With a session the user is logged in again with the stored credentials, the push token
        // and the platform; the request also gets the stored event id and the language code.
        if (session.isLoggedIn()) {
            mUsername = session.getStringFromShared("USERNAME");
            mPassword = session.getStringFromShared("PASSWORD");
            JSONObject json = new JSONObject();
            try {
                JSONObject obj = new JSONObject();
                obj.put("username", mUsername);
                obj.put("password", mPassword);
                obj.put("token", Utils.getPushNotificationToken(this));
                obj.put("platform", "android");
                json.put("participant", obj);
            } catch (Exception ee) {
                // A JSON failure is only logged; the request is still sent with whatever was
                // built.
                TWRLog.e(ee);
            }

            new TWRLoginRequest(this).run(this, json,
                    new Object[]{String.valueOf(Utils.getEventIdFromShared(this)), Utils.getLanguageCode()});
        } else {
            // Without a session the login screen opens on top of the current stack.
            showLoginPage();
        }
    }

    private void onDashboardDenied() {
        // Denial takes the same startup path as a grant.
        permissionGranted();
    }

    private void showErrorMessage(String message) {
        Utils.createErrorSnackBar(this, message);
    }

    private void getSetupFromEventId(int eventId) {
        // The response arrives in exec under the name TWRGetSetupRequest, which stores the setup
        // and then downloads the event.
        new TWRGetSetupRequest(this).run(this, String.valueOf(eventId),
                Utils.getLanguageCode());
    }
}
