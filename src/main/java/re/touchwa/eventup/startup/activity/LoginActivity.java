/*
 * Drives the sign-in screen. A LoginFragment supplies credentials to onLogin, which posts them
 * with the push token and platform through TWRLoginRequest and keeps them in fields until exec
 * handles the reply. On success, exec opens a login session, stores the credentials, saves the
 * Participant in Realm and copies its unread-post count to the event's posts tile. It then shows a
 * snackbar whose callback leads to the dashboard. onRegister and onForgotPassword open the other
 * startup screens.
 */
package re.touchwa.eventup.startup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tapadoo.alerter.Alert;

import io.realm.Realm;

import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.customviews.AppCompatButton;
import re.touchwa.eventup.interfaces.LoginInterface;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.Participant;
import re.touchwa.eventup.models.Tile;
import re.touchwa.eventup.requests.TWRLoginRequest;
import re.touchwa.eventup.startup.fragment.LoginFragment;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.TWRLog;
import re.touchwa.eventup.util.Utils;

public class LoginActivity extends TWRActivity implements LoginInterface, Closure {
	private String mUsername = "";
	private String mPassword = "";
	private Alert mAlert = null;

	@Override protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base onCreate runs.
		mForceInit = true;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		if (savedInstanceState == null) {
			LoginFragment fragment = new LoginFragment();
			mFragmentManager.beginTransaction().replace(R.id.detail_container, fragment).commit();
		}
	}

	private void showDashboard() {
		final LoginActivity activity = this;
		Runnable runnable = () -> {
			Intent intent = new Intent(activity, DashboardActivity.class);
			// Clearing the task makes the dashboard the new root, so Back cannot return to the
			// login screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
		};
		// Starts the dashboard 500 ms after this method is called.
		new Handler().postDelayed(runnable, 500);
	}

	private void showErrorMessage(String error) {
		Utils.createErrorSnackBar(this, error);
		AppCompatButton buttonNext = findViewById(R.id.buttonSignIn);
		buttonNext.setActivated(false);
	}

	@Override public void onLogin(String username, String password) {
		// Show progress dialog
		mMaterialDialog =
				Utils.createProgressDialog(this, null, getString(R.string.sending_data)).show();

		// Kept because exec, which only receives the response, uses them to create the session and
		// store the credentials.
		mUsername = username;
		mPassword = password;

		JSONObject json = new JSONObject();

		try {
			JSONObject participant = new JSONObject();
			participant.put("username", username);
			participant.put("password", password);
			participant.put("token", Utils.getPushNotificationToken(this));
			participant.put("platform", "android");
			json.put("participant", participant);
		} catch (Exception e) {
			TWRLog.e(e);
		}
		TWRLoginRequest request = new TWRLoginRequest(this);
		request.run(this, json, new Object[]{String.valueOf(Utils.getEventIdFromShared(this)),
				Utils.getLanguageCode()});
	}

	@Override public void onRegister() {
		// Without full registration, the user first goes through the attendee check in
		// PreRegistrationActivity; otherwise the user goes straight to the registration form.
		if (!mSetup.realmGet$full_registration()) {
			startActivity(new Intent(this, PreRegistrationActivity.class));
		} else {
			startActivity(new Intent(this, RegistrationActivity.class));
		}
	}

	@Override public void onForgotPassword() {
		startActivity(new Intent(this, ForgotPasswordActivity.class));
	}

	@Override public void exec(String tag, Object response, boolean error) {
		dismiss();
		if (error) {
			return;
		}

		if (response instanceof JSONObject) {
			// Get response main fields
			JSONObject postJson = ((JSONObject) response);

			// Get participant fields message
			String message = postJson.optString("message");
			// Unlike the forgot-password screen, a missing status reads as 0 here and is treated
			// as a failure.
			int status = postJson.optInt("status");
			JSONObject participantJson = postJson.optJSONObject("participant");
			if (status != 200) {
				showErrorMessage(message);
				return;
			}

			Realm realm = Realm.getDefaultInstance();
			try {
				SessionManager.getInstance(this)
						.createLoginSession(participantJson.toString(), mUsername, mPassword);
				Utils.setSharedValue(this, "LOGIN_SHARED", "USERNAME", mUsername);
				Utils.setSharedValue(this, "LOGIN_SHARED", "PASSWORD", mPassword);
				Participant participant = new Participant(participantJson);

				realm.beginTransaction();
				realm.copyToRealmOrUpdate(participant);
				// Matches only the posts tile of the current event. If none exists, the badge
				// update is skipped but the participant is still committed.
				Tile postsTile = realm.where(Tile.class)
						.equalTo("setupId", Utils.getEventIdFromShared(this))
						.equalTo("feature", "posts")
						.findFirst();
				if (postsTile != null) {
					postsTile.setBadge(participant.realmGet$postsToTead());
				}

				realm.commitTransaction();
				realm.close();

				// Navigation waits for the snackbar's callback, and showDashboard then adds its
				// own 500 ms delay.
				mAlert = Utils.createSnackBar(this, message, 1000, this::showDashboard);
			} catch (Exception e) {
				// Rolls back a half-done transaction and closes the realm, but only if the success
				// path had not already closed it.
				if (!realm.isClosed()) {
					if (realm.isInTransaction()) {
						realm.cancelTransaction();
					}
					realm.close();
				}
				showErrorMessage(e.getMessage());
			}
		}
	}
}
