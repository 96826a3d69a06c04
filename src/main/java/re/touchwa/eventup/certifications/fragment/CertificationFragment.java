/*
 * Shows the certification entry form and hands a finished entry to the host activity, which must
 * implement CertificationInterface. Once the view exists, it loads the event image behind a loader
 * overlay and builds the form fields from the setup, passing along a ParticipantCertification when
 * one came in the arguments (update mode). The loader is hidden after a delay, and then the key
 * field is prefilled; search results arriving through exec replace that field's suggestions. A
 * chosen file is kept in mTmpFile or mTmpFileUri and named in a label, and the confirm button
 * turns the form into a JSON body sent through the host.
 */
package re.touchwa.eventup.certifications.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.certifications.interfaces.CertificationInterface;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.AppCompatButton;
import re.touchwa.eventup.customviews.AutoCompleteTextView;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextInputEditText;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.models.Certification;
import re.touchwa.eventup.objects.CustomObject;
import re.touchwa.eventup.objects.ParticipantCertification;
import re.touchwa.eventup.requests.TWRBaseRequest;
import re.touchwa.eventup.requests.TWRObjectSearchRequest;
import re.touchwa.eventup.util.CertificationUtils;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.MandatoryException;
import re.touchwa.eventup.util.Utils;

public class CertificationFragment extends TWRFragment implements
        View.OnClickListener, Closure {

    /**
     * Host callbacks, set in onAttach and cleared in onDetach, so this is null while detached.
     */
    private CertificationInterface mInterface = null;
    private RelativeLayout mLoaderContainer;
    private LinearLayout mContainer;
    private Calendar mCalendar = Calendar.getInstance();
    private DateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private TWRBaseRequest mRequest;
    /**
     * Pending loader-hide task posted by showLoading, kept so onPause and onStop can remove it
     * from mHandler.
     */
    private Runnable mRunnable = null;
    private Handler mHandler = new Handler();
    private String mTitle = "";

    // USED FOR UPDATE MODE BUNDLE
    private ParticipantCertification mCertification = null;

    /**
     * Form field definitions, refilled from the setup each time loadFields runs.
     */
    private ArrayList<Certification> mFields = new ArrayList<>();

    // USED FOR AUTOCOMPLETE LIST
    private CustomObject mCustomObject = null;
    /**
     * Parsed results of the latest object search. In exec, mKeyList is rebuilt from them with the
     * same order and length to serve as the key field's suggestions.
     */
    private ArrayList<CustomObject> mList = new ArrayList<>();
    private String[] mKeyList = {};

    /**
     * Chosen attachment. At most one of mTmpFile and mTmpFileUri is non-null, because each
     * onFileSelection overload clears the other.
     */
    private File        mTmpFile    = null;
    private Uri         mTmpFileUri = null;
    private boolean     mFirstEdit  = true;
    private ImageView mImageView = null;


    /**
     * Reads the title and switches the fragment to update mode only when BUNDLE_CONTENT is a
     * ParticipantCertification. A missing value or one of any other type leaves mCertification
     * null (new entry).
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        if (args == null) {
            return;
        }

        mTitle = args.getString("TITLE", "");
        Object object = args.getSerializable("BUNDLE_CONTENT");
        if (object instanceof ParticipantCertification) {
            mCertification = (ParticipantCertification) object;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // USED FOR ROTATION
        outState.putString("TITLE", mTitle);
        // Uses the same keys as setArguments, so onCreate and onViewCreated can restore the title
        // and update mode after recreation.
        outState.putSerializable("BUNDLE_CONTENT", mCertification);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // USED FOR ROTATION
            Object object = savedInstanceState.getSerializable("BUNDLE_CONTENT");
            if (object instanceof ParticipantCertification) {
                mCertification = (ParticipantCertification) object;
            }
        }

        // The history menu is offered only when creating a new entry, not when updating one.
        if (mCertification == null) {
            setHasOptionsMenu(true);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CertificationInterface) {
            mInterface = (CertificationInterface) context;
        } else {
            // The fragment cannot work without the host callbacks, so attaching to any other
            // context fails at once.
            throw new IllegalStateException("Activity must implement CertificationInterface.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInterface = null;
    }

    @Override
    public void onStop() {
        // Same cleanup as onPause. cancel() runs inside a try, so any exception it raises is
        // ignored, including one caused by a request that was never set.
        super.onStop();

        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }

        try {
            mRequest.cancel();
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }

        try {
            mRequest.cancel();
        } catch (Exception ignored) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_certification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // USED FOR ROTATION
            mTitle = savedInstanceState.getString("TITLE", getString(R.string.MENU_certifications));
            Object object = savedInstanceState.getSerializable("BUNDLE_CONTENT");
            if (object instanceof ParticipantCertification) {
                mCertification = (ParticipantCertification) object;
            }
        }

        initEvent();
        setToolbarTitle(mTitle);
        setDisplayHomeAsUpEnabled();

        mLoaderContainer = view.findViewById(R.id.loaderContainer);
        mContainer = view.findViewById(R.id.formContainer);
        AppCompatButton confirmButton = view.findViewById(R.id.buttonConfirm);
        AppCompatButton historyButton = view.findViewById(R.id.buttonShowHistory);

        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        confirmButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);

        // Event-specific default key
        String defaultEntry = getString(R.string.CERTIFICATION_default_obj_key);
        if (Utils.getEventIdFromShared(mActivity) == 28 && "exampleOrg".equalsIgnoreCase("hdi")) {
            defaultEntry = "hdi";
        }
        else if (Utils.getEventIdFromShared(mActivity) == 29 && "exampleOrg".equalsIgnoreCase("hdi")) {
            defaultEntry = "#";
        }
        // Until a search response arrives in exec, the key field's only suggestion is this default
        // entry.
        mKeyList = new String[] {defaultEntry};

        // Loading the image also builds the form, through the loadFields call at its end.
        loadEventImage(view);
    }

    /**
     * Uses the setup's image URL, falling back to the event's original image. The loader stays up
     * until Glide reports success or failure, and is hidden at once when there is no URL.
     * loadFields runs right away without waiting for the image.
     */
    private void loadEventImage(View view) {

        mImageView = view.findViewById(R.id.imageView);
        showLoading(true);
        String url = mSetup.realmGet$infoSetup().realmGet$image();
        if (TextUtils.isEmpty(url) && mEvent.realmGet$image() != null) {
            url = mEvent.realmGet$image().realmGet$original();
        }
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this)
                    .asBitmap()
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.img_event_placeholder)
                            .error(R.drawable.img_event_placeholder))
                    .load(url)
                    .into(new BitmapImageViewTarget(mImageView) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            mImageView.setImageBitmap(resource);
                            // Center-crop is applied only once the real bitmap arrives, so the
                            // placeholder keeps the view's own scale type.
                            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            showLoading(false);
                            super.onResourceReady(resource, transition);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            showLoading(false);
                        }
                    });
        } else {
            showLoading(false);
        }
        loadFields();
    }

    private void loadFields() {
        // Clearing first keeps repeated calls from duplicating fields. CertificationUtils then
        // rebuilds the form views from mFields and is given mCertification, which is null for a
        // new entry.
        mFields.clear();
        mFields.addAll(mSetup.realmGet$certificationFields());
        CertificationUtils.cleanAndUpdateView(this, mContainer, mFields, mCertification);
    }

    /**
     * Opens a date picker for editText. Selectable days run from minDate to the earlier of maxDate
     * and now, and the picked day is written back as dd/MM/yyyy.
     */
    public void showDatePicker(final TextInputEditText editText,
                               Date minDate,
                               Date maxDate) {
        final Calendar c = Calendar.getInstance();

        final Calendar cMin = Calendar.getInstance();
        cMin.setTime(minDate);

        final Calendar cMax = Calendar.getInstance();
        // Clamps the upper bound so no future day can be picked. A maxDate a week ahead gives
        // today as the limit, while a maxDate last month is kept as is.
        if (maxDate.getTime() < c.getTimeInMillis()) {
            cMax.setTime(maxDate);
        } else {
            cMax.setTime(c.getTime());
        }

        Integer accent = TWRApplication.getColorByName(mActivity, "colorPrimary");

        final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // The dialog opens on the date already in the field. If parsing fails, date stays at the
        // current time, so the dialog opens on today.
        if (!TextUtils.isEmpty(editText.getText())) {
            Date date = new Date();
            try {
                date = dateFormat.parse(editText.getText().toString());
            } catch (Exception ignored) {

            }
            c.setTimeInMillis(date.getTime());
        }

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            c.set(year, monthOfYear, dayOfMonth);
            editText.setText(dateFormat.format(c.getTime()));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setThemeDark(false);
        datePickerDialog.setMinDate(cMin);
        datePickerDialog.setMaxDate(cMax);
        datePickerDialog.setCancelable(true);
        // getColorByName may return null; in that case the picker keeps its own accent color.
        if (accent != null) {
            datePickerDialog.setAccentColor(accent);
        }

        datePickerDialog.show(mActivity.getSupportFragmentManager(), "DATE");
    }

    /**
     * Fills the form from mCustomObject. The obj_label field gets its label, and the obj_option
     * field, only if it is an AutoCompleteTextView, gets the options as suggestions. Both
     * mCustomObject and the fragment's view must be set before this is called.
     */
    public void bindViewInBaseOfCustomObject() {
        View view = getView();
        String[] stringArray = new String[mCustomObject.options.size()];
        stringArray = mCustomObject.options.toArray(stringArray);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(mActivity, android.R.layout.simple_dropdown_item_1line, stringArray);

        TextInputEditText labelET = view.findViewWithTag("obj_label");
        View optionView = view.findViewWithTag("obj_option");

        if (labelET != null) {
            labelET.setText(mCustomObject.label);
        }

        if (optionView instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) optionView).setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows the loader at once but hides it only after 250 ms, and the hide task then calls
     * focusOnKeyWithDefault. Calls made after the view is gone do nothing.
     */
    public void showLoading(boolean show) {

        if (getView() == null) {
            return;
        }

        if (show) {
            mLoaderContainer.setVisibility(View.VISIBLE);
        } else {
            mRunnable = () -> {
                mLoaderContainer.setVisibility(View.GONE);
                focusOnKeyWithDefault();
            };
            // A fresh Handler is stored together with the task, so onPause and onStop remove the
            // latest pending hide from the same handler it was posted to.
            mHandler = new Handler();
            mHandler.postDelayed(mRunnable, 250);
        }
    }

    private void focusOnKeyWithDefault() {
        try {
            // After another 200 ms, the key field gets the default entry, or the certification's
            // obj_key in update mode, with the cursor placed at the end. Nothing happens once the
            // view is gone or when the form has no key field.
            Runnable runnable = () -> {

                AutoCompleteTextView editText = getView() == null ? null : getView().findViewWithTag("obj_key");
                if (editText == null) {
                    return;
                }

                String defaultEntry = getString(R.string.CERTIFICATION_default_obj_key);
                if (Utils.getEventIdFromShared(mActivity) == 28 && "exampleOrg".equalsIgnoreCase("hdi")) {
                    defaultEntry = "hdi";
                }
                else if (Utils.getEventIdFromShared(mActivity) == 29 && "exampleOrg".equalsIgnoreCase("hdi")) {
                    defaultEntry = "#";
                }
                if (mCertification != null) {
                    defaultEntry = mCertification.obj_key;
                }
                editText.setText(defaultEntry);
                editText.setSelection(defaultEntry.length());
                editText.performClick();
            };

            new Handler().postDelayed(runnable, 200);
        } catch (Exception ignored) {

        }
    }

    /**
     * The no-argument overload clears any selection and empties the file label.
     */
    public void onFileSelection() {
        mTmpFile = null;
        mTmpFileUri = null;
        updateFileView();
    }

    /**
     * The File and Uri overloads each replace the other kind, so the one shown is the one sent.
     */
    public void onFileSelection(File file) {
        mTmpFile = file;
        mTmpFileUri = null;
        updateFileView();
    }

    public void onFileSelection(Uri uri) {
        mTmpFileUri = uri;
        mTmpFile = null;
        updateFileView();
    }

    /**
     * Writes the chosen file's name into the help#pdf label, or clears the label when nothing is
     * chosen. Forms without that label are left as they are.
     */
    private void updateFileView() {
        View view = getView();

        boolean none = true;
        if (mTmpFile != null) {
            none = false;
        }

        if (mTmpFileUri != null) {
            none = false;
        }

        TextView textView = view.findViewWithTag("help#pdf");
        if (textView != null) {

            String path = "";
            if (none) {
                textView.setText("");
                return;
            }

            if (mTmpFile != null) {
                path = mTmpFile.getAbsolutePath();
            } else if (mTmpFileUri != null) {
                path = mTmpFileUri.getPath();
            }

            // Keeps only the last path segment: "/storage/docs/report.pdf" gives "report.pdf". A
            // path without "/" gives index -1, so substring(0) keeps the whole path.
            int index = path.lastIndexOf("/");
            path = path.substring(index + 1);
            path = getString(R.string.file_name, path);
            textView.setText(path);
        }
    }

    public void disableForm() {
        CertificationUtils.disableView(mContainer, mFields);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_certifications, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The menu item and the history button lead to the same host call; both do nothing while
        // detached.
        switch (item.getItemId()) {
            case R.id.menu_participant_history: {
                if (mInterface != null) {
                    mInterface.onShowHistory();
                }
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The request stored here is the one cancelled in onPause and onStop.
     */
    public void setRequest(TWRBaseRequest request) {
        mRequest = request;
    }

    public TWRBaseRequest getRequest() {
        return mRequest;
    }

    public ArrayList<CustomObject> getList() {
        return mList;
    }

    public CustomObject getCustomObject() {
        return mCustomObject;
    }

    public void setCustomObject(CustomObject customObject) {
        mCustomObject = customObject;
    }

    public File getTempFile() {
        return mTmpFile;
    }

    public Uri getTempFileUri() {
        return mTmpFileUri;
    }

    @Override
    public void exec(String tag, Object response, boolean error) {
        if (getActivity() == null) {
            return;
        }
        try {
            dismissDialog();
        } catch (Exception ignored) {

        }

        if (tag.equalsIgnoreCase("TWRObjectSearchRequest")) {
            // RESULT OF SEARCH
            if (response instanceof JSONObject) {

                // The parsed contents of the "output" array replace mList entirely, and the array
                // keeps no results from earlier searches.
                JSONArray payload = ((JSONObject) response).optJSONArray("output");

                mList.clear();
                ArrayList<CustomObject> result = TWRObjectSearchRequest.parseJsonResponse(payload);
                mList.addAll(result);

                mKeyList = new String[mList.size()];
                int i = 0;
                for (CustomObject object : mList) {

                    mKeyList[i] = object.key;
                    i++;

                    if (mFirstEdit) {
                        if (mCertification != null) {
                            if (mCertification.obj_key.equalsIgnoreCase(object.key)) {
                                mCustomObject = object;
                            }
                        }
                        mFirstEdit = false;
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity,
                        android.R.layout.simple_dropdown_item_1line, mKeyList);

                // An empty result sets no new adapter on the key field. If the view or the key
                // field is missing, the exception is swallowed.
                if (mKeyList.length > 0) {
                    try {
                        AutoCompleteTextView editText = getView().findViewWithTag("obj_key");
                        editText.setAdapter(adapter);
                    } catch (Exception ignored) {

                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonConfirm: {

                // Submission is refused once the current time has reached the max date of any
                // field keyed "date" (compared case-insensitively).
                Calendar calendar = Calendar.getInstance();

                for (Certification certification : mFields) {
                    if (certification.realmGet$key().equalsIgnoreCase("date")) {
                        Date max = certification.realmGet$max();
                        if (calendar.getTimeInMillis() >= max.getTime()) {
                            Utils.createErrorSnackBar(mActivity, getString(R.string.ERROR_contest_finished));
                            return;
                        }
                    }
                }

                JSONObject body;
                try {
                    // Validation errors arrive as a MandatoryException, whose message is shown to
                    // the user, while JSON errors are only logged. In both cases nothing is sent.
                    body = CertificationUtils.createJsonBody(this, mContainer, mFields, mCertification);
                } catch (MandatoryException e) {
                    Utils.createErrorSnackBar(mActivity, e.getMessage());
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // A null or empty body is quietly not sent.
                if (body != null && body.length() > 0) {
                    mInterface.sendHistoryEntry(body);
                }

                break;
            }
            case R.id.buttonShowHistory: {
                if (mInterface != null) {
                    mInterface.onShowHistory();
                }
                break;
            }
        }
    }
}
