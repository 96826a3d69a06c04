/*
 * Hosts the forgot-password screen. onCreate places a ForgotPasswordFragment, and the email it
 * supplies reaches onForgotPassword. That method posts a participant email JSON through
 * TWRForgotPasswordRequest, scoped to the event id in shared values and the current language code.
 * exec then reports the reply's message in a snackbar.
 */
package re.touchwa.eventup.startup.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.requests.TWRForgotPasswordRequest;
import re.touchwa.eventup.startup.fragment.ForgotPasswordFragment;
import re.touchwa.eventup.startup.interfaces.ForgotPasswordInterface;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.TWRLog;
import re.touchwa.eventup.util.Utils;

public class ForgotPasswordActivity extends TWRActivity
		implements ForgotPasswordInterface, Closure {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forgot_password);

		// Make toolbar transparent
		mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));

		// Show the Up button in the action bar.
		setDisplayHomeAsUpEnabled();

		// The fragment is only added on a fresh start, so after recreation the restored fragment
		// is kept rather than replaced by a new one.
		if (savedInstanceState == null) {
			ForgotPasswordFragment fragment = new ForgotPasswordFragment();
			mFragmentManager.beginTransaction().replace(R.id.detail_container, fragment).commit();
		}
	}

	@Override protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Set toolbar title
		setToolbarTitle("");
	}

	@Override public void onForgotPassword(String email) {
		// Show progress dialog
		mMaterialDialog =
				Utils.createProgressDialog(this, null, getString(R.string.sending_data)).show();

		// Create the json object to send
		JSONObject json = new JSONObject();
		// A failed put is only logged, so the request still goes out with whatever the JSON holds,
		// possibly an empty object.
		try {
			JSONObject participant = new JSONObject();
			participant.put("email", email);
			json.put("participant", participant);
		} catch (Exception e) {
			TWRLog.e(e);
		}

		// Start sending json
		TWRForgotPasswordRequest request = new TWRForgotPasswordRequest(this);
		request.run(this, json, new Object[]{String.valueOf(Utils.getEventIdFromShared(this)),
				Utils.getLanguageCode()});
	}

	@Override public void exec(String tag, Object response, boolean error) {
		dismiss();
		if (error) {
			return;
		}

		if (response instanceof JSONObject) {
			// Get response main fields
			JSONObject postJson = ((JSONObject) response);

			// Get message
			String message = postJson.optString("message");

			// A missing status counts as success. A reply of only {"message":"Sent"} shows the
			// normal snackbar, while {"status":404,...} shows the error snackbar.
			int status = postJson.optInt("status", 200);
			if (status != 200) {
				// Show message error
				Utils.createErrorSnackBar(this, message);
			} else {
				// Show message success
				Utils.createSnackBar(this, message);
			}
		}
	}
}
