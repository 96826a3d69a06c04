/*
 * Hosts the certification form. The form fragment receives the intent extras as arguments and gets
 * files picked in the file chooser through onFileSelection. Sending an entry shows a progress
 * dialog and runs TWRSendCertificationEntryRequest. The response comes back through exec, which
 * closes the dialog and, on status 200, disables the form and shows the server message in a
 * snackbar whose callback sets RESULT_OK and finishes. The history screen opens from
 * onShowHistory.
 */
package re.touchwa.eventup.certifications.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.afollestad.materialdialogs.folderselector.FileChooserDialog;

import java.io.File;

import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.certifications.fragment.CertificationFragment;
import re.touchwa.eventup.certifications.interfaces.CertificationInterface;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.requests.TWRSendCertificationEntryRequest;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Utils;

public class CertificationActivity extends TWRActivity implements FileChooserDialog.FileCallback,
        CertificationInterface, Closure {

    /**
     * Life cycle
     */

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_certification);

        // This runs only on first creation, because after recreation the restored fragment keeps
        // its own arguments.
        if (bundle == null) {
            CertificationFragment fragment = new CertificationFragment();
            // The form fragment receives every intent extra unchanged.
            fragment.setArguments(getIntent().getExtras());
            mFragmentManager.beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commit();

        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String banner = getString(R.string.MENU_certifications);
        setToolbarTitle(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ? getIntent().getStringExtra("TITLE") : banner);

        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void exec(String requestName, Object response, boolean error) {
        // The progress dialog is dismissed first, and any exception from that is ignored, so exec
        // always goes on to check the response.
        try {
            dismiss();
        } catch (Exception e) {
        }
        // Requests flagged as errors stop here with no message shown.
        if (error) return;

        Fragment fragment = mFragmentManager.findFragmentById(R.id.detail_container);
        // Only the send request is handled, and its name is matched ignoring case.
        if (requestName.equalsIgnoreCase("TWRSendCertificationEntryRequest")) {
            JSONObject json = (JSONObject) response;
            // A missing status defaults to 400, so a response such as {"message":"ok"} with no
            // status is treated as not accepted.
            int status = json.optInt("status", 400);
            String message = json.optString("message", "");

            // Responses with a status other than 200 show nothing and leave the form editable.
            if (status == 200) {
                // The form is disabled only if the container still holds the certification
                // fragment.
                if (fragment instanceof CertificationFragment) {
                    CertificationFragment fa = (CertificationFragment) fragment;
                    fa.disableForm();
                }

                CertificationActivity activity = this;
                // The snackbar's callback sets RESULT_OK and then finishes, so the caller learns
                // the entry was accepted.
                Utils.createSnackBar(activity, message, 1000L, () -> {
                    activity.setResult(RESULT_OK);
                    activity.finish();
                });
            }
        }
    }

    /**
     * CertificationInterface
     */
    @Override
    public void sendHistoryEntry(JSONObject body) {

        // prepare progress dialog
        mMaterialDialog =
                Utils.createProgressDialog(this, null, getString(R.string.sending_data)).show();
        // send request
        new TWRSendCertificationEntryRequest(this)
                .run(this, body, new Object[]{
                        String.valueOf(Utils.getEventIdFromShared(this)), Utils.getLanguageCode()
                });
    }

    @Override
    public void onShowHistory() {
        startActivity(new Intent(this, HistoryActivity.class));
    }

    @Override
    public void onFileChooserDismissed(FileChooserDialog dialog) {

    }

    @Override
    public void onFileSelection(FileChooserDialog dialog, File file) {
        // The chosen file is forwarded only when the container holds the form fragment; otherwise
        // the selection is dropped.
        Fragment fragment = mFragmentManager.findFragmentById(R.id.detail_container);
        if (fragment instanceof CertificationFragment) {
            CertificationFragment certificationFragment = (CertificationFragment) fragment;
            certificationFragment.onFileSelection(file);
        }
    }
}
