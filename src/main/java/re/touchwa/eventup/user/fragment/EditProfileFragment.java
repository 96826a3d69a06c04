/*
 * Builds a profile-editing form from the setup's custom fields, pre-filled from a participant JSON
 * passed in the arguments, and on confirm turns the form back into a JSON body for the host
 * activity. setArguments parses the "participant" string, onViewCreated wires the confirm button
 * and schedules loadFields, and createJsonBody later reads the same container and field lists
 * through RegistrationUtils. The host must implement JsonObjectInterface, which onAttach checks,
 * because sending the result goes through it.
 */
package re.touchwa.eventup.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.philliphsu.bottomsheetpickers.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.AppCompatButton;
import re.touchwa.eventup.customviews.TextInputEditText;
import re.touchwa.eventup.customviews.TextInputLayout;
import re.touchwa.eventup.interfaces.JsonObjectInterface;
import re.touchwa.eventup.models.CustomField;
import re.touchwa.eventup.util.MandatoryException;
import re.touchwa.eventup.util.RegistrationUtils;
import re.touchwa.eventup.util.Utils;

/**
 * EditProfileFragment
 * Fragment to edit profile
 */

public class EditProfileFragment extends TWRFragment {
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Day/month/year formatter; onViewCreated switches its time zone to UTC.
     */
    private DateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private LinearLayout mContainer;
    /**
     * Raw participant JSON from the arguments, or "" when the key is absent.
     */
    private String mJsonString = "";
    /**
     * Stays null when the string is missing or is not a valid JSON object, since the parse error
     * is swallowed; it pre-fills the form and is the fallback body when validation fails.
     */
    private JSONObject mParticipant = null;
    /**
     * Main and custom field lists are filled by loadFields; createJsonBody hands both to
     * updateParticipantJson, while only the custom fields are drawn in the view.
     */
    private ArrayList<CustomField> mMains = new ArrayList<>();
    private ArrayList<CustomField> mFields = new ArrayList<>();
    /**
     * Set in onAttach and cleared in onDetach; createJsonBody and the confirm dialog's yes button
     * call it.
     */
    private JsonObjectInterface mInterface;

    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (bundle == null) return;
        // For example, a bundle without "participant" gives "", JSONObject("") throws, and
        // mParticipant is left null.
        mJsonString = bundle.getString("participant", "");
        try {
            mParticipant = new JSONObject(mJsonString);
        } catch (Exception e) { /* Do nothing */ }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive the JSON, rather than failing later on confirm.
        if (!(context instanceof JsonObjectInterface)) throw new IllegalStateException("Activity must implement PreRegistrationInterface.");
        mInterface = (JsonObjectInterface)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the reference so the fragment no longer points at an activity it has left.
        mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Init views
        this.mContainer = (LinearLayout) view.findViewById(R.id.registrationContainer);
        AppCompatButton btnConfirm = (AppCompatButton) view.findViewById(R.id.buttonConfirm);

        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        btnConfirm.setOnClickListener(view1 -> createJsonBody());
        // loadFields runs 250 ms later through a Handler on the current (main) thread, not inside
        // onViewCreated itself.
        new Handler().postDelayed(this::loadFields, 250);
    }

    /**
     * Load and fill fields in UI
     */
    private void loadFields() {
        // Both lists are cleared first so calling loadFields again does not duplicate fields.
        mFields.clear();
        mMains.clear();
        mFields.addAll(mSetup.realmGet$customFields());
        mMains.addAll(mSetup.realmGet$mainFields());
        RegistrationUtils.cleanAndUpdateView(this, mContainer, mFields, mParticipant);
    }

    /**
     * Show DatePicker
     * @param dateTextView EditText with DatePicker
     */
    public void showDatePicker(final TextInputEditText dateTextView) {
        // The picker opens on today unless the field already holds a date; if parsing fails, date
        // stays new Date(), which is also today.
        final Calendar calendar = Calendar.getInstance();
        // Kept at the current moment and used as the maximum date, so future dates cannot be
        // chosen.
        final Calendar lastCalendar = Calendar.getInstance();
        // When the "colorPrimary" lookup returns null, the picker keeps its default accent.
        final Integer colorAccent = TWRApplication.getColorByName(mActivity, "colorPrimary");

        // Uses the default time zone, unlike mDateFormat. For example, "05/03/1990" opens the
        // picker on 5 March 1990, month index 2.
        final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        if (!TextUtils.isEmpty(dateTextView.getText())) {
            Date date = new Date();
            try {
                date = dateFormat.parse(dateTextView.getText().toString());
            } catch (Exception ignored) {}
            calendar.setTimeInMillis(date.getTime());
        }

        DatePickerDialog cdp =
                DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
                    // The picker's month is zero-based like Calendar's, so it is passed through
                    // unchanged; the time of day from the earlier value is kept.
                    calendar.set(year, monthOfYear, dayOfMonth);
                    dateTextView.setText(dateFormat.format(calendar.getTime()));
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        cdp.setThemeDark(false);
        cdp.setMaxDate(lastCalendar);
        cdp.setCancelable(true);
        if (colorAccent != null) cdp.setAccentColor(colorAccent);
        cdp.show(mActivity.getSupportFragmentManager(), "DATE");
    }

    /**
     * Calls to create JSON body with fields completed by participant
     */
    private void createJsonBody() {
        // Make a new object for edit fields
        JSONObject object = new JSONObject();
        JSONObject body = new JSONObject();
        // isData true means nothing is sent; isFailed true also skips the cleaning step.
        boolean isData = false;
        boolean isFailed = false;
        try {
            // Field and mandatory errors go to the first catch, which marks the error on the
            // offending view; any other error just stops sending.
            body = RegistrationUtils.updateParticipantJson(this, mParticipant, mContainer, mMains, mFields);
        } catch (JSONException | MandatoryException e) {
            e.printStackTrace();
            // Show toast
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            if (e instanceof MandatoryException) {
                View tmpView = ((MandatoryException)e).view;
                if (tmpView instanceof TextInputEditText) {
                    ((TextInputEditText) tmpView).setError(e.getLocalizedMessage());
                    tmpView.requestFocus();
                } else if (tmpView instanceof TextInputLayout) {
                    ((TextInputLayout) tmpView).setError(e.getLocalizedMessage());
                    tmpView.requestFocus();
                }
            }
            // Fall back to the original participant data
            body = mParticipant;
            // Even with the original data restored, isData blocks sending, so the user stays on
            // the form to fix the error.
            isData = true;
        } catch (Exception e) {
            e.printStackTrace();
            isFailed = true;
            isData = true;
        }

        if (!isFailed) {
            try {
                // Runs after a validation error as well, but its result is only sent when isData
                // is still false.
                body = RegistrationUtils.cleanJson(body);
                object.put("participant", body);
            } catch (Exception e) {
                e.printStackTrace();
                isData = true;
            }
        }

        if (!isData) {
            // Empty username or password in the body falls back to the values stored under
            // "MAIN_SHARED".
            String username = body.optString("username");
            String pass = body.optString("password");
            username = (TextUtils.isEmpty(username)) ? Utils.getStringFromShared(mActivity, "MAIN_SHARED", "USERNAME") : username;
            pass = (TextUtils.isEmpty(pass)) ? Utils.getStringFromShared(mActivity, "MAIN_SHARED", "PASSWORD") : pass;
            // When this test holds, a yes/no dialog must be confirmed before sending; otherwise
            // the body is sent at once.
            if ("exampleClient".equalsIgnoreCase("hdi")) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage(R.string.EDIT_USER_confirm);
                // Copies are needed because the lambda below may only capture effectively final
                // variables.
                String finalUsername = username;
                String finalPass = pass;
                dialog.setPositiveButton(R.string.capital_yes, (dialogInterface, which) -> {
                    mInterface.onSendJson(object, finalUsername, finalPass);
                    dismissDialog();
                });
                dialog.setNegativeButton(R.string.capital_no, (dialogInterface, which) -> dismissDialog());
                dialog.create().show();
            } else {
                mInterface.onSendJson(object, username, pass);
            }
        }
    }
}
