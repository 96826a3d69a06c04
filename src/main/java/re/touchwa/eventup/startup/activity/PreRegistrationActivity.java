/*
 * Runs the attendee check that comes before full registration. The fragment passes credentials to
 * onCheckAttendee, which posts them through a TWRAttendeeCheckRequest, and exec handles the reply.
 * On success, the returned participant JSON, with the entered password added, goes as the
 * "participant" extra to RegistrationActivity and this screen finishes. Failures are posted as an
 * ErrorEvent on the default EventBus.
 */
package re.touchwa.eventup.startup.activity;

import android.content.Intent;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.customviews.AppCompatButton;
import re.touchwa.eventup.interfaces.PreRegistrationInterface;
import re.touchwa.eventup.requests.TWRAttendeeCheckRequest;
import re.touchwa.eventup.startup.fragment.PreRegistrationFragment;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.TWRLog;
import re.touchwa.eventup.util.Utils;

public class PreRegistrationActivity extends TWRActivity
		implements PreRegistrationInterface, Closure {
	/**
	 * Holds the password between onCheckAttendee and exec, where it is added to the participant
	 * JSON.
	 */
	private String mPassword = "";
	private TWRAttendeeCheckRequest mRequest;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_registration);

		// Show the Up button in the action bar.
		setDisplayHomeAsUpEnabled();

		if (savedInstanceState == null) {
			PreRegistrationFragment fragment = new PreRegistrationFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.detail_container, fragment)
					.commit();
		}
	}

	private void showErrorMessage(String error) {
		EventBus.getDefault().post(new ErrorEvent(error));
		AppCompatButton buttonNext = findViewById(R.id.buttonNext);
		// Deactivates the next button once an error has been reported.
		buttonNext.setActivated(false);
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
			int status = postJson.optInt("status");
			JSONObject participantJson = postJson.optJSONObject("participant");
			if (status != 200) {
				showErrorMessage(message);
				return;
			}

			// A 200 reply without a participant object does nothing, leaving the user on this
			// screen with the dialog dismissed.
			if (participantJson != null) {
				try {
					// The password is added so the registration form receives it with the rest of
					// the participant data.
					participantJson.put("password", mPassword);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Load full registration
				Intent intent = new Intent(this, RegistrationActivity.class);
				intent.putExtra("participant", participantJson.toString());
				startActivity(intent);
				// Finishing means Back from the registration form skips the attendee check.
				finish();
			}
		}
	}

	@Override public void onCheckAttendee(String username, String password) {
		mPassword = password;

		// Show progress dialog
		mMaterialDialog =
				Utils.createProgressDialog(this, null, getString(R.string.sending_data)).show();

		// Create json to send
		JSONObject json = new JSONObject();
		try {
			JSONObject participant = new JSONObject();
			participant.put("username", username);
			participant.put("password", password);
			json.put("participant", participant);
		} catch (Exception e) {
			TWRLog.e(e);
		}

		// Created once and reused for later attempts on this screen.
		if (mRequest == null) {
			mRequest = new TWRAttendeeCheckRequest(this);
		}

		mRequest.run(this, json, new Object[]{String.valueOf(Utils.getEventIdFromShared(this)),
				Utils.getLanguageCode()});
	}
}
