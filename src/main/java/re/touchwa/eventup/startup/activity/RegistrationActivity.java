/*
 * Hosts the full registration form. RegistrationFragment receives this activity's intent extras,
 * such as the participant JSON from the attendee check, and sends a completed participant JSON to
 * onSendJson, which posts it through TWRParticipantRegistrationRequest. exec handles a 200 reply
 * much like login: it opens a login session with the remembered credentials, saves the Participant
 * in Realm, updates the event's posts tile badge, shows the message and moves to the dashboard
 * after one second. Other statuses and local failures post an ErrorEvent on the default EventBus.
 */
package re.touchwa.eventup.startup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.customviews.AppCompatButton;
import re.touchwa.eventup.interfaces.JsonObjectInterface;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.Participant;
import re.touchwa.eventup.models.Tile;
import re.touchwa.eventup.requests.TWRParticipantRegistrationRequest;
import re.touchwa.eventup.startup.fragment.RegistrationFragment;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;

public class RegistrationActivity extends TWRActivity
		implements JsonObjectInterface, Closure {

	private String mUsername = "";
	private String mPassword = "";

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_registration);

		// Show the Up button in the action bar.
		setDisplayHomeAsUpEnabled();

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity.
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			RegistrationFragment fragment = new RegistrationFragment();
			// Passing the extras on lets the fragment read the participant JSON that
			// PreRegistrationActivity put there.
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.detail_container, fragment)
					.commit();
		}
	}

	private void showDashboard() {
		final RegistrationActivity activity = this;
		Runnable runnable = () -> {
			Intent intent = new Intent(activity, DashboardActivity.class);
			// Clearing the task leaves the dashboard as the only screen, so Back cannot reach the
			// registration steps.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
		};
		// The dashboard starts 1000 ms after the success snackbar is created.
		new Handler().postDelayed(runnable, 1000);
	}

	private void showErrorMessage(String error) {
		EventBus.getDefault().post(new ErrorEvent(error));
		AppCompatButton buttonNext = findViewById(R.id.buttonNext);
		buttonNext.setActivated(false);
	}

	@Override public void onSendJson(JSONObject participantJson, String username, String password) {
		// Show progress dialog
		mMaterialDialog =
				Utils.createProgressDialog(this, null, getString(R.string.sending_data)).show();

		// Remembered for exec, which stores them in the login session on success.
		mUsername = username;
		mPassword = password;

		TWRParticipantRegistrationRequest request =
				new TWRParticipantRegistrationRequest(RegistrationActivity.this);
		request.run(RegistrationActivity.this, participantJson,
				new Object[]{String.valueOf(Utils.getEventIdFromShared(RegistrationActivity.this)),
				Utils.getLanguageCode()});
	}

	@Override public void exec(String tag, Object response, boolean error) {
		// Replies that arrive after the screen has started finishing are ignored.
		if (isFinishing()) return;
		try {
			// Any exception here, such as when no dialog was shown, is swallowed so the reply is
			// still processed.
			mMaterialDialog.dismiss();
		} catch (Exception e) {
			// Do nothing
		}

		if (error) {
			return;
		}

		if (response instanceof JSONObject) {
			// Get response main fields
			JSONObject json = ((JSONObject) response);

			if (tag.equalsIgnoreCase("TWRParticipantRegistrationRequest")) {
				// Get participant fields message
				String message = json.optString("message");
				// A missing status reads as 0 and is shown as an error with the reply's message.
				int status = json.optInt("status");
				JSONObject participantJson = json.optJSONObject("participant");
				if (status != 200) {
					showErrorMessage(message);
					return;
				}

				Realm realm = Realm.getDefaultInstance();
				try {
					SessionManager.getInstance(this)
							.createLoginSession(participantJson.toString(), mUsername, mPassword);

					Participant participant = new Participant(participantJson);

					realm.beginTransaction();
					realm.copyToRealmOrUpdate(participant);
					// Only the posts tile of the current event id gets the participant's
					// postsToTead count; without such a tile the participant is still saved.
					Tile postsTile = realm.where(Tile.class)
							.equalTo("setupId", Utils.getEventIdFromShared(this))
							.equalTo("feature", "posts")
							.findFirst();
					if (postsTile != null) {
						postsTile.setBadge(participant.realmGet$postsToTead());
					}
					realm.commitTransaction();
					realm.close();

					Utils.createSnackBar(this, message);

					showDashboard();
				} catch (Exception e) {
					// Rolls back the transaction if one was open. An exception such as a missing
					// participant object is then reported through showErrorMessage with its
					// message.
					if (realm.isInTransaction()) {
						realm.cancelTransaction();
						realm.close();
					}
					showErrorMessage(e.getMessage());
				}
			}
		}
	}
}
