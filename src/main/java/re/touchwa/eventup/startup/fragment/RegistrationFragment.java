/*
 * Builds a registration form from the setup's custom fields and, on confirm, turns the form back
 * into participant JSON for the host's JsonObjectInterface. A participant JSON string may arrive
 * in the arguments and is handed to RegistrationUtils together with the fields when the form is
 * built. RegistrationUtils renders the fields into mContainer and later reads them back. A
 * MandatoryException from that read is shown as a toast and as an error on the offending view. The
 * sent body has the shape {"participant": {...}}, with token and platform added when they are
 * absent.
 */
package re.touchwa.eventup.startup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import re.touchwa.eventup.customviews.AppCompatEditText;
import re.touchwa.eventup.customviews.TextInputEditText;
import re.touchwa.eventup.customviews.TextInputLayout;
import re.touchwa.eventup.interfaces.JsonObjectInterface;
import re.touchwa.eventup.models.CustomField;
import re.touchwa.eventup.util.MandatoryException;
import re.touchwa.eventup.util.RegistrationUtils;
import re.touchwa.eventup.util.Utils;

public class RegistrationFragment extends TWRFragment
{
    private JsonObjectInterface mInterface = null;

    private Calendar mCalendar = Calendar.getInstance();
    private DateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    private LinearLayout mContainer;

    /**
     * Raw "participant" argument. It is "" when the argument is absent.
     */
    private String mJsonString = "";
    /**
     * Stays an empty object when the argument is missing or is not valid JSON, because the parse
     * failure is ignored.
     */
    private JSONObject mParticipant = new JSONObject();
    private ArrayList<CustomField> mMains = new ArrayList<>();
    private ArrayList<CustomField> mFields = new ArrayList<>();

    @Override
    public void setArguments(Bundle bundle)
    {
        super.setArguments(bundle);
        if (bundle != null)
        {
            mJsonString = bundle.getString("participant", "");
            try
            {
                mParticipant = new JSONObject(mJsonString);
            }
            catch (Exception e)
            {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must implement JsonObjectInterface; otherwise attaching throws.
        if (!(context instanceof JsonObjectInterface))
        {
            throw new IllegalStateException("Activity must implement PreRegistrationInterface.");
        }
        mInterface = (JsonObjectInterface) context;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_registration, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mContainer = (LinearLayout) view.findViewById(R.id.registrationContainer);

        AppCompatButton buttonConfirm = (AppCompatButton) view.findViewById(R.id.buttonConfirm);
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        buttonConfirm.setOnClickListener(v -> createJsonBody());
        // Runs loadFields 250 ms later on the current thread's looper instead of during view
        // creation.
        new Handler().postDelayed(this::loadFields, 250);
    }

    /**
     * Clears both lists before copying from mSetup, so a second load does not duplicate fields.
     * Only the custom fields are passed to the view builder, while both lists are used when
     * reading the form back.
     */
    private void loadFields()
    {
        mFields.clear();
        mMains.clear();
        mFields.addAll(mSetup.realmGet$customFields());
        mMains.addAll(mSetup.realmGet$mainFields());

        RegistrationUtils.cleanAndUpdateView(this,
                mContainer,
                mFields,
                mParticipant);
    }

    /**
     * Opens a date picker seeded from the field's dd/MM/yyyy text. Empty or unparsable text seeds
     * the picker with the current date. The maximum date is today, so no later date can be chosen.
     * The accent color is applied only when colorPrimary resolves to a value.
     */
    public void showDatePicker(TextInputEditText pDate)
    {
        Calendar now = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        Integer colorPrimary = TWRApplication.getColorByName(mActivity, "colorPrimary");

        DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        if(!TextUtils.isEmpty(pDate.getText()))
        {
            Date d = new Date();
            try
            {
                d = df.parse(pDate.getText().toString());
            }
            catch(Exception e)
            {
            }
            now.setTimeInMillis(d.getTime());
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    now.set(year, monthOfYear, dayOfMonth);
                    // Months are zero-based, so picking year 1990, month 4, day 7 writes
                    // "07/05/1990".
                    pDate.setText(df.format(now.getTime()));
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setThemeDark(false);
        datePickerDialog.setMaxDate(max);
        datePickerDialog.setCancelable(true);
        if(colorPrimary != null)
            datePickerDialog.setAccentColor(colorPrimary);
        datePickerDialog.show(mActivity.getSupportFragmentManager(), "DATE");
    }

    /**
     * Builds and sends the body only if every step succeeds. Any failure sets stop, and nothing is
     * sent.
     */
    private void createJsonBody()
    {
        boolean stop = false;
        String username = "";
        String password = "";

        JSONObject participant;
        JSONObject participantJson = new JSONObject();
        try
        {
            // participant refers to the same object as mParticipant. If the update throws, the
            // later token and platform additions land in mParticipant.
            participant = mParticipant;
            try
            {
                participant = RegistrationUtils.updateParticipantJson(this,
                        participant,
                        mContainer,
                        mMains,
                        mFields);
            }
            catch (JSONException | MandatoryException e)
            {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                stop = true;

                // Only AppCompatEditText and TextInputLayout views get the inline error and focus.
                // Any other view is reported by the toast alone.
                if(e instanceof MandatoryException)
                {
                    View view = ((MandatoryException) e).view;
                    if(view instanceof AppCompatEditText)
                    {
                        ((AppCompatEditText) view).setError(e.getLocalizedMessage());
                        view.requestFocus();
                    }
                    else if(view instanceof TextInputLayout)
                    {
                        ((TextInputLayout) view).setError(e.getLocalizedMessage());
                        view.requestFocus();
                    }
                }
            }

            // optString yields "" for a missing key, so a host can receive empty credentials.
            username = participant.optString("username");
            password = participant.optString("password");

            // Existing token and platform values from the arguments are kept. The values are only
            // filled in when those keys are missing.
            if(!participant.has("token"))
                participant.put("token", Utils.getPushNotificationToken(mActivity));
            if(!participant.has("platform"))
                participant.put("platform", "android");

            participantJson.put("participant", participant);

        }
        catch(Exception e )
        {
            e.printStackTrace();
            stop = true;
        }

        if (!stop)
        {
            mInterface.onSendJson(participantJson, username, password);
        }
    }
}
