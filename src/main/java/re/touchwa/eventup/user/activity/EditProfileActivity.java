/*
 * Hosts the edit-profile fragment and sends its changes to the server. The fragment hands over the
 * participant JSON and new credentials through onSendJson, which shows a progress dialog and runs
 * an update request. The request reports back to exec, which on success stores the credentials in
 * two preference groups, sets RESULT_OK, and finishes the activity one second later. That delayed
 * finish is cancelled in onStop and posted again in onStart.
 */
package re.touchwa.eventup.user.activity;

import android.os.Bundle;
import android.os.Handler;

import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.interfaces.JsonObjectInterface;
import re.touchwa.eventup.requests.TWRUserUpdateRequest;
import re.touchwa.eventup.user.fragment.EditProfileFragment;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Utils;

public class EditProfileActivity extends TWRActivity implements JsonObjectInterface, Closure {
    private Handler mHandler = new Handler();
    /**
     * Holds the pending finish once an update has succeeded, and stays null before that.
     */
    private Runnable mRunnable;
    private String mUsername;
    private String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        if (savedInstanceState == null) {
            EditProfileFragment editProfileFragment = new EditProfileFragment();
            editProfileFragment.setArguments(getIntent().getExtras());
            mFragmentManager.beginTransaction().replace(R.id.detail_container, editProfileFragment).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.MENU_edit_profile));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-posts a finish that onStop cancelled, so the activity still closes when it comes back
        // to the foreground.
        if (mRunnable != null) {
            mHandler.post(mRunnable);
        }
    }

    @Override
    protected void onStop() {
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Leaving with back reports RESULT_CANCELED, so the caller does not treat the profile as
        // changed.
        setResult(RESULT_CANCELED);
        supportFinishAfterTransition();
    }

    // Receives the json from the child fragment
    @Override
    public void onSendJson(JSONObject participant, String username, String password) {
        // The credentials are kept until the server answers, because exec writes them to
        // preferences only after a successful update.
        mUsername = username;
        mPassword = password;

        mMaterialDialog = Utils.createProgressDialog(this, null, getString(R.string.sending_data)).show();
        // The request gets the event id from preferences and the language code as extra
        // parameters, and this activity as its closure.
        new TWRUserUpdateRequest(EditProfileActivity.this).run(EditProfileActivity.this, participant, new Object[]{String.valueOf(Utils.getEventIdFromShared(this)), Utils.getLanguageCode()});
    }

    // Closure
    @Override
    public void exec(String tag, Object obj, boolean error) {
        // Results that arrive while another activity is active are dropped, and the dialog is left
        // alone.
        if (!(TWRApplication.getActiveActivity() instanceof EditProfileActivity)) {
            return;
        }

        // Any exception from dismissing the dialog is swallowed so that handling of the result can
        // continue.
        try {
            mMaterialDialog.dismiss();
        } catch (Exception e) {
            // Ignore
        }

        if (error) {
            return;
        }

        // Other tags, and results that are not JSON objects, leave everything unchanged and the
        // activity open.
        if (tag.equalsIgnoreCase("TWRUserUpdateRequest") && obj instanceof JSONObject) {
            Utils.createSnackBar(this, ((JSONObject) obj).optString("message"));

            // Save the new credentials to shared preferences
            Utils.setSharedValue(this, "MAIN_SHARED", "USERNAME", mUsername);
            // The same username and password go to both MAIN_SHARED and LOGIN_SHARED, so both
            // preference groups hold the updated credentials.
            Utils.setSharedValue(this, "MAIN_SHARED", "PASSWORD", mPassword);
            Utils.setSharedValue(this, "LOGIN_SHARED", "USERNAME", mUsername);
            Utils.setSharedValue(this, "LOGIN_SHARED", "PASSWORD", mPassword);

            setResult(RESULT_OK);
            // Stored rather than posted anonymously, so onStop can remove it by reference.
            mRunnable = this::finish;
            mHandler.postDelayed(mRunnable, 1000);
        }
    }
}
