/*
 * Runs the event picker of a multi-event app. The MultiEventFragment reports a chosen event id to
 * onEventSelected, which shows a progress dialog and requests that event's setup. exec then runs a
 * two-step chain keyed on the request tag: the setup reply replaces the stored Setup and saves its
 * id as EVENT_ID, and then the event for that id is downloaded and merged into Realm. Once both
 * are saved, the setup decides between the login screen and the dashboard. onResume recolours the
 * toolbar and status bar from the MultiEventSetup matching the COMPANY_UUID string resource.
 */
package re.touchwa.eventup.startup.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

import com.afollestad.materialdialogs.MaterialDialog;

import io.realm.Realm;

import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.Event;
import re.touchwa.eventup.models.MultiEventSetup;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.requests.TWREventRequest;
import re.touchwa.eventup.requests.TWRGetSetupRequest;
import re.touchwa.eventup.startup.fragment.MultiEventFragment;
import re.touchwa.eventup.startup.interfaces.MultiEventInterface;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.JsonParser;
import re.touchwa.eventup.util.Utils;

public class MultiEventActivity extends TWRActivity
		implements MultiEventInterface, Closure
{
	private MultiEventSetup mMultiSetup;

	@Override protected void onCreate(Bundle savedInstanceState) {
		mForceInit = true;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_event);

		if (savedInstanceState == null) {
			MultiEventFragment fragment = new MultiEventFragment();
			mFragmentManager.beginTransaction().replace(R.id.detail_container, fragment).commit();
		}

	}

	@Override protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	

	@Override protected void onResume() {
		super.onResume();

		// Looked up on each resume, so the toolbar colours and the accent colour in
		// onEventSelected come from the current record.
		mMultiSetup = getMultiSetupFromUuid();

		mToolbar.setToolbarColorsInBaseOfMultiEventSetup(mMultiSetup);

		setStatusBarColor(Color.parseColor(mMultiSetup.getColorPrimary()),
				Color.parseColor(mMultiSetup.getTextColorPrimary()));
	}

	private MultiEventSetup getMultiSetupFromUuid() {
		Realm realm = Realm.getDefaultInstance();
		String uuid = getString(R.string.COMPANY_UUID);
		MultiEventSetup multiSetup =
				realm.where(MultiEventSetup.class).equalTo("uuid", uuid).findFirst();
		realm.close();
		return multiSetup;
	}

	private void getSetupFromEventId(int eventId) {
		TWRGetSetupRequest request = new TWRGetSetupRequest(this);
		request.run(this, String.valueOf(eventId), Utils.getLanguageCode());
	}

	private void downloadEvent() {
		TWREventRequest request = new TWREventRequest(this);
		// Reads the event id from shared values, so it must run after the setup reply has stored
		// EVENT_ID.
		request.run(this, String.valueOf(Utils.getEventIdFromShared(this)));
	}

	private void showDashboard() {
		showDashboard(false);
	}

	/**
	 * When openRight is true this activity is also finished, so Back does not return to the
	 * picker; when false, the picker stays on the back stack.
	 */
	private void showDashboard(boolean openRight) {
		dismiss();
		final MultiEventActivity activity = this;
		Runnable runnable = () -> {
			activity.startActivity(new Intent(activity, DashboardActivity.class));
			if (openRight) {
				activity.finish();
			}
		};
		new Handler().postDelayed(runnable, 250);
	}

	private void showLogin() {
		dismiss();
		final MultiEventActivity activity = this;
		Runnable runnable = () -> {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		};
		new Handler().postDelayed(runnable, 250);
	}

	@Override public void onEventSelected(int eventId) {
		// Show progress
		MaterialDialog.Builder materialDialogBuilder =
				Utils.createProgressDialog(this, null, getString(R.string.downloading_data));
		// The accent colour is optional: a missing or unparsable value leaves the dialog's default
		// widget colour.
		try {
			materialDialogBuilder.widgetColor(Color.parseColor(mMultiSetup.realmGet$colorAccent()));
		} catch (Exception e) {
			// Do nothing
		}
		mMaterialDialog = materialDialogBuilder.show();
		getSetupFromEventId(eventId);
	}

	@Override public void exec(String tag, Object response, boolean error) {
		if (error) {
			dismiss();
			return;
		}
		if (!(response instanceof JSONObject)) {
			return;
		}

		// Tags are compared case-insensitively against the request class names; a JSONObject with
		// any other tag is ignored.
		if (tag.equalsIgnoreCase("TWRGetSetupRequest")) {
			// Get response main fields
			JSONObject postJson = ((JSONObject) response);

			Realm realm = Realm.getDefaultInstance();
			boolean saved = false;
			// Reset setup table
			realm.beginTransaction();
			// The old setup rows are removed and committed in their own transaction first, so a
			// failure in the parsing below leaves the Setup table empty rather than restoring the
			// old setup.
			realm.where(Setup.class).findAll().deleteAllFromRealm();
			realm.commitTransaction();

			try {
				// Start database transaction
				realm.beginTransaction();
				// Parse setup
				mSetup = Setup.fromJSON(postJson.optJSONObject("setup"));
				// Stored before parsing, so later calls to getEventIdFromShared, including the one
				// in downloadEvent, see the newly chosen event.
				Utils.setSharedValue(this, "MAIN_SHARED", "EVENT_ID", mSetup.realmGet$id());
				// Update database
				JsonParser.parseSetupJson(this, mSetup, realm);
				// Commit database transaction
				realm.commitTransaction();
				saved = true;
			} catch (Exception e) {
				// Something happened when putting values in database
				e.printStackTrace();
				if (realm.isInTransaction()) {
					realm.cancelTransaction();
				}
			} finally {
				realm.close();
				// The event download starts only after the setup was saved; otherwise the chain
				// ends here with dismiss.
				if (saved) {
					downloadEvent();
				} else {
					dismiss();
				}
			}
		} else if (tag.equalsIgnoreCase("TWREventRequest")) {

			// Get response main fields
			JSONObject postJson = ((JSONObject) response);

			Realm realm = Realm.getDefaultInstance();
			boolean saved = false;

			try {
				// Parse the json and update the database
				realm.beginTransaction();
				JSONObject eventJson = postJson.optJSONObject("event");
				JSONObject updateJson = postJson.optJSONObject("update");

				// If update != null its means that we have to delete some things from the database
				if (updateJson != null) {
					JSONObject newEventJson = updateJson.optJSONObject("event");
					// Parse the new event json
					Event event = new Event(newEventJson);
					realm.copyToRealmOrUpdate(event);
					JsonParser.parseEventJson(this, newEventJson, realm);
					JsonParser.deleteObjects(this, updateJson, realm);
				} else if (eventJson != null) {
					Event event = new Event(eventJson);
					realm.copyToRealmOrUpdate(event);
					JsonParser.parseEventJson(this, eventJson, realm);
				}

				// Commit database if all operations are successful
				realm.commitTransaction();
				saved = true;
			} catch (Exception e) {
				// Something happened when putting values in database
				e.printStackTrace();
				if (realm.isInTransaction()) {
					realm.cancelTransaction();
				}
			} finally {
				realm.close();
				if (!saved) {
					dismiss();
				} else if (mSetup == null) {
					showDashboard();
				} else {
					if (mSetup.realmGet$login()) {
						showLogin();
					} else {
						showDashboard(true);
					}
				}
			}
		}
	}
}
