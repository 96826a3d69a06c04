/*
 * Builds a certification form inside a LinearLayout from a list of field definitions, and later
 * reads that form back into a JSON request body. cleanAndUpdateView inflates one row per
 * definition, picking the row layout from the field key. It tags each input with that key and
 * wires listeners that call back into the CertificationFragment for searches, date picking and
 * file selection. createJsonBody finds the inputs again by the same tags, checks mandatory fields
 * and converts values for the server. For that reason, cleanAndUpdateView must have filled the
 * same target before createJsonBody or disableView runs on it.
 */
package re.touchwa.eventup.util;

import android.Manifest;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.folderselector.FileChooserDialog;
import com.marchinram.rxgallery.RxGallery;
import com.master.permissionhelper.PermissionHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.certifications.classes.InputFilterMinMax;
import re.touchwa.eventup.certifications.fragment.CertificationFragment;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.commons.events.IntentEvent;
import re.touchwa.eventup.customviews.AppCompatButton;
import re.touchwa.eventup.customviews.AutoCompleteTextView;
import re.touchwa.eventup.customviews.SwitchCompat;
import re.touchwa.eventup.customviews.TextInputEditText;
import re.touchwa.eventup.customviews.TextInputLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.models.Certification;
import re.touchwa.eventup.objects.CustomObject;
import re.touchwa.eventup.objects.ParticipantCertification;
import re.touchwa.eventup.requests.TWRBaseRequest;
import re.touchwa.eventup.requests.TWRObjectSearchRequest;

/**
 * Static helpers only; the class holds no state of its own, so all shared state lives in the
 * fragment and in the view tags.
 */
public class CertificationUtils {

    /**
     * Looks up each definition's view by its key tag, as set by cleanAndUpdateView, and disables
     * it; a key with no matching view is skipped silently.
     */
    public static void disableView(LinearLayout target, ArrayList<Certification> certifications) {
        for (Certification certification : certifications) {
            View certificationView = target.findViewWithTag(certification.realmGet$key());
            if (certificationView != null) {
                certificationView.setEnabled(false);
            }
        }
    }

    /**
     * Unknown keys fall back to the plain text row, e.g. "date" gives the date row and "foo" gives
     * the text row. For "obj_option", sampleMode true gives a free-text field and false gives a
     * dropdown. A null key throws NullPointerException from the string switch.
     */
    private static int getLayoutFromKey(String key, boolean sampleMode) {
        int layout = R.layout.list_item_certification_text;
        switch (key) {
            case "obj_label":
                layout = R.layout.list_item_certification_text;
                break;
            case "obj_key":
                layout = R.layout.list_item_certification_auto;
                break;
            case "obj_option":
                if (sampleMode) {
                    layout = R.layout.list_item_certification_text;
                } else {
                    layout = R.layout.list_item_certification_auto;
                }
                break;
            case "obj_amount":
                layout = R.layout.list_item_certification_number;
                break;
            case "date":
                layout = R.layout.list_item_certification_date;
                break;
            case "pdf":
                layout = R.layout.list_item_certification_file;
                break;
            case "checkbox":
                layout = R.layout.list_item_certification_boolean;
                break;
        }
        return layout;
    }

    /**
     * Rebuilds the form from scratch, one row per definition in list order. When certification is
     * non-null, each row is prefilled from its stored value for that key; otherwise it starts from
     * an empty string.
     */
    public static void cleanAndUpdateView(final CertificationFragment fragment, LinearLayout target, ArrayList<Certification> certifications, ParticipantCertification certification) {
        // Clearing first keeps repeated calls from stacking duplicate rows, and the old rows'
        // listeners go away with them.
        target.removeAllViews();
        final FragmentActivity activity = fragment.getActivity();
        final Resources resources = fragment.getResources();
        fragment.getSetup();
        LayoutInflater mInflater = LayoutInflater.from(fragment.getActivity());
        for (final Certification certificationItem : certifications) {
            // The definition's freeText flag is what decides whether "obj_option" becomes a
            // free-text field or a dropdown.
            int layout = getLayoutFromKey(certificationItem.realmGet$key(), certificationItem.realmGet$freeText());
            String value = "";
            View itemView;
            if (certification != null) {
                value = certification.getValueByFieldKey(certificationItem.realmGet$key());
            }
            // Inflated with attachToRoot false so the row gets the target's layout params but is
            // only added at the end, after its visibility is settled.
            itemView = mInflater.inflate(layout, target, false);
            if (layout == R.layout.list_item_certification_auto) {
                //auto complete text view
                TextInputLayout textInputLayout = (TextInputLayout) itemView.findViewById(R.id.textInputLayout);
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) itemView.findViewById(R.id.inputAutoText);
                // Every branch builds its label the same way and marks mandatory fields with a
                // trailing asterisk.
                String label = Certification.getValue(certificationItem);
                if (certificationItem.realmGet$mandatory()) {
                    label += "*";
                }
                textInputLayout.setHint(label);
                autoCompleteTextView.setText(value);
                // No adapter is set here, so the dropdown has nothing to list until an adapter is
                // attached.
                autoCompleteTextView.setAdapter(null);
                // The input carries the bare key so createJsonBody and disableView can find it.
                // Its TextInputLayout gets a "layout#" prefix so both can be found by tag without
                // their tags clashing.
                autoCompleteTextView.setTag(certificationItem.realmGet$key());
                textInputLayout.setTag("layout#" + certificationItem.realmGet$key());

                if (certificationItem.realmGet$key().equalsIgnoreCase("obj_option")) {
                    // For "obj_option" the field acts as a picker: it cannot take focus, so no
                    // keyboard opens, and a tap shows the dropdown instead.
                    autoCompleteTextView.setThreshold(1);
                    final AutoCompleteTextView finalAutoCompleteTextView = autoCompleteTextView;
                    autoCompleteTextView.setFocusable(false);
                    autoCompleteTextView.setFocusableInTouchMode(false);
                    autoCompleteTextView.setOnClickListener(view -> {
                        try {
                            finalAutoCompleteTextView.showDropDown();
                        } catch (Exception ignored) {
                        }
                    });

                    // Adds a dropdown arrow on the right, tinted with colorAccent when that lookup
                    // returns non-null. Any exception leaves the field without the arrow.
                    try {
                        Drawable dropDown = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.ic_arrow_drop_down);
                        Integer colorAccent = TWRApplication.getColorByName(fragment.getActivity(), "colorAccent");
                        Drawable newDrawable = DrawableCompat.wrap(dropDown);
                        if (colorAccent != null) {
                            DrawableCompat.setTint(newDrawable, colorAccent);
                            DrawableCompat.setTintMode(newDrawable, PorterDuff.Mode.SRC_IN);
                        }
                        autoCompleteTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, newDrawable, null);
                    } catch (Exception ignored) {
                        //do nothing.
                    }

                } else if (certificationItem.realmGet$key().equalsIgnoreCase("obj_key")) {
                    autoCompleteTextView.setThreshold(1);
                    final AutoCompleteTextView finalAutoCompleteTextView = autoCompleteTextView;
                    // For "obj_key", picking an item selects the matching CustomObject and rebinds
                    // the fragment's views from it.
                    autoCompleteTextView.setOnItemClickListener((parent, arg1, pos, id) -> {
                        // The dropdown lists keys, filtered by the text typed: the picked key is
                        // looked up in the fragment's list.
                        for (CustomObject object : fragment.getList()) {
                            // setCustomObject runs for every key match, so with duplicate keys the
                            // last match wins. bindViewInBaseOfCustomObject still runs after the
                            // loop even when nothing matched.
                            if (object.key.equals(parent.getItemAtPosition(pos))) fragment.setCustomObject(object);
                        }
                        fragment.bindViewInBaseOfCustomObject();
                        try {
                            finalAutoCompleteTextView.dismissDropDown();
                        } catch (Exception ignored) {
                            //do nothing.
                        }
                    });
                    autoCompleteTextView.setOnClickListener(view -> finalAutoCompleteTextView.showDropDown());
                    // Showing the dropdown both on tap and on gaining focus makes the current
                    // suggestions appear without extra typing.
                    autoCompleteTextView.setOnFocusChangeListener((v, hasFocus) -> {
                        if (hasFocus) {
                            finalAutoCompleteTextView.showDropDown();
                        }
                    });
                    autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Each text change cancels the search the fragment is tracking before
                            // starting a new one, so the fragment tracks only the latest request.
                            TWRBaseRequest request = fragment.getRequest();
                            if (request != null) {
                                try {
                                    request.getFuture().cancel(true);
                                } catch (Exception ignored) {
                                }
                            }
                            // A search starts only once the text reaches CERTIFICATION_MIN_CHARS.
                            // If that value were 3, typing "ab" would only cancel, while "abc"
                            // would search. The event id is parsed with Integer.valueOf, so a
                            // non-numeric stored id throws NumberFormatException from this
                            // listener.
                            if (!TextUtils.isEmpty(s) && s.length() >= resources.getInteger(R.integer.CERTIFICATION_MIN_CHARS)) {
                                TWRBaseRequest mRequest = new TWRObjectSearchRequest(fragment.getActivity());
                                mRequest.run(fragment, Integer.valueOf(Utils.getEventIdFromShared(fragment.getContext())), s.toString());
                                fragment.setRequest(mRequest);
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            // do nothing
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The dropdown is reopened after every edit so new results stay
                            // visible while typing.
                            try {
                                finalAutoCompleteTextView.showDropDown();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }


            } else if (layout == R.layout.list_item_certification_text) {
                //edit text view
                TextInputLayout textInputLayout = (TextInputLayout) itemView.findViewById(R.id.textInputLayout);
                TextInputEditText editText = (TextInputEditText) itemView.findViewById(R.id.inputEditText);
                String label = Certification.getValue(certificationItem);
                if (certificationItem.realmGet$mandatory()) {
                    label += "*";
                }
                textInputLayout.setHint(label);
                editText.setText(value);
                editText.setTag(certificationItem.realmGet$key());
                textInputLayout.setTag("layout#" + certificationItem.realmGet$key());

                // "obj_label" is display-only: it cannot be focused or edited, but createJsonBody
                // still reads its text.
                if (certificationItem.realmGet$key().equalsIgnoreCase("obj_label")) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    editText.setEnabled(false);
                }

                // The numeric flag only switches the keyboard to digits; it does not validate the
                // content.
                if (certificationItem.realmGet$numeric()) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

            } else if (layout == R.layout.list_item_certification_date) {
                //editText view. - pick up date
                TextInputLayout textInputLayout = (TextInputLayout) itemView.findViewById(R.id.textInputLayout);
                TextInputEditText editText = (TextInputEditText) itemView.findViewById(R.id.inputEditText);
                String label = Certification.getValue(certificationItem);
                if (certificationItem.realmGet$mandatory()) {
                    label += "*";
                }
                textInputLayout.setHint(label);
                editText.setText(value);
                editText.setTag(certificationItem.realmGet$key());
                textInputLayout.setTag("layout#" + certificationItem.realmGet$key());

                // A tap hands this field and the definition's min and max bounds to the fragment's
                // date picker. createJsonBody later parses this text as dd/MM/yyyy.
                editText.setOnClickListener(view -> fragment.showDatePicker(editText, certificationItem.realmGet$min(), certificationItem.realmGet$max()));
            } else if (layout == R.layout.list_item_certification_number) {
                //edit text view
                TextInputLayout textInputLayout = (TextInputLayout) itemView.findViewById(R.id.textInputLayout);
                TextInputEditText editText = (TextInputEditText) itemView.findViewById(R.id.inputEditText);
                String label = Certification.getValue(certificationItem);
                if (certificationItem.realmGet$mandatory()) {
                    label += "*";
                }
                textInputLayout.setHint(label);
                editText.setText(value);
                editText.setTag(certificationItem.realmGet$key());
                textInputLayout.setTag("layout#" + certificationItem.realmGet$key());

                // Entry is limited by InputFilterMinMax with bounds "1" and "20". createJsonBody
                // also turns values below 1, or values that cannot be parsed, into "1".
                editText.setFilters(new InputFilter[]{new InputFilterMinMax("1", "20")});

            } else if (layout == R.layout.list_item_certification_file) {
                //button and help block.
                AppCompatButton attachmentButton = (AppCompatButton) itemView.findViewById(R.id.buttonFile);
                TextView helpBlock = (TextView) itemView.findViewById(R.id.helpBlock);
                String label = Certification.getValue(certificationItem);
                if (certificationItem.realmGet$mandatory()) {
                    label += "*";
                }
                attachmentButton.setText(label);
                // The button is tagged with the Certification object, not its key, and the help
                // text gets a "help#" key tag. For this reason createJsonBody takes the attachment
                // from the fragment rather than from a view.
                attachmentButton.setTag(certificationItem);
                helpBlock.setTag("help#" + certificationItem.realmGet$key());
                // For an existing certification, the stored file name is shown and the stored PDF
                // is fetched. A File result goes to onFileSelection as if the user had picked it,
                // and an Exception is posted as an ErrorEvent. Any other result is ignored, since
                // only the model's type picks the branch.
                if (certification != null) {
                    helpBlock.setText(certification.getFileName());
                    certification.getPdfAsFile(activity, new Closure() {
                        @Override
                        public void exec(String tag, Object model, boolean isError) {
                            if (model instanceof Exception) {
                                Exception error = (Exception) model;
                                EventBus.getDefault().post(new ErrorEvent(error, error.getMessage()));
                            } else if (model instanceof File) {
                                fragment.onFileSelection((File) model);
                            }
                        }
                    });
                }

                // Tapping the button opens the three-way choice between a file, the camera or
                // removing the attachment.
                attachmentButton.setOnClickListener(v -> showDialogWithChoice((TWRActivity) fragment.getActivity(), fragment));
            } else if (layout == R.layout.list_item_certification_boolean) {
                //switch and help block.
                SwitchCompat switchCompat = (SwitchCompat) itemView.findViewById(R.id.switchCompat);
                TextView helpBlock = (TextView) itemView.findViewById(R.id.helpBlock);
                String label = Certification.getValue(certificationItem);
                if (certificationItem.realmGet$mandatory()) {
                    label += "*";
                }
                // The switch starts checked only when the stored value is exactly "true"; the
                // match is case-sensitive.
                switchCompat.setChecked(value.equals("true"));
                // The label is rendered as HTML with clickable links. A non-empty url is posted as
                // an IntentEvent and the click is consumed; an empty one returns false and is left
                // to default handling.
                helpBlock.setText(Html.fromHtml(label));
                BetterLinkMovementMethod betterLinkMovementMethod = BetterLinkMovementMethod.linkifyHtml(helpBlock);
                betterLinkMovementMethod.setOnLinkClickListener((textView, url) -> {
                    if (!TextUtils.isEmpty(url)) {
                        EventBus.getDefault().post(new IntentEvent(url));
                        return true;
                    }

                    return false;
                });
                switchCompat.setTag(certificationItem.realmGet$key());
                helpBlock.setTag("help#" + certificationItem.realmGet$key());
                // The help text is forced visible here because it is the only place this row shows
                // its label.
                helpBlock.setVisibility(View.VISIBLE);
            }
            // Hidden definitions are still inflated and tagged, only set to GONE, so
            // createJsonBody still finds them and still checks them if they are mandatory.
            if (!certificationItem.realmGet$visible()) {
                itemView.setVisibility(View.GONE);
            }
            target.addView(itemView);
        }
    }

    /**
     * Shows a list dialog: option 0 opens a file chooser, 1 takes a photo after asking for the
     * camera permission, and 2 calls the no-argument onFileSelection. The dialog is dismissed
     * before the chosen action runs.
     */
    private static void showDialogWithChoice(TWRActivity activity, CertificationFragment fragment) {
        Utils.createListDialog(activity, activity.getString(R.string.COURSES_dialog_pdf_title),
                new String[]{activity.getString(R.string.CERTIFICATION_file), activity.getString(R.string.CERTIFICATION_camera), activity.getString(R.string.remove_attachment)}, (mDialog, itemView, i, charSequence) -> {
                    try {
                        mDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                    switch (i) {
                        case 0:
                            FileChooserDialog.Builder builder = Utils.createFileChooserDialog(activity);
                            // If no chooser builder can be created, the choice does nothing.
                            if (builder == null) {
                                return;
                            }
                            builder.show(fragment.getActivity());
                            break;
                        case 1:
                            // The helper is stored on the activity before the request so the
                            // activity can reach it when the permission result comes back.
                            PermissionHelper helper = new PermissionHelper(activity, new String[]{Manifest.permission.CAMERA}, 101);
                            activity.setHelper(helper);
                            helper.request(new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    // Capture starts on the UI thread. The resulting Uri goes to
                                    // onFileSelection(Uri), and any error is shown as a long
                                    // toast.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            RxGallery.photoCapture(activity)
                                                    .subscribe(new Consumer<Uri>() {
                                                        @Override
                                                        public void accept(Uri uri) throws Exception {
                                                            fragment.onFileSelection(uri);
                                                        }
                                                    }, new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) throws Exception {
                                                            Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                        }
                                    });
                                }

                                @Override
                                public void onPermissionDenied() {
                                    Toast.makeText(activity, "Permission denied.", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onIndividualPermissionGranted(String[] strings) {
                                }

                                @Override
                                public void onPermissionDeniedBySystem() {
                                }
                            });
                            break;
                        case 2:
                            fragment.onFileSelection();
                            break;
                    }
                }, activity.getString(R.string.close)).show();
    }


    /**
     * Walks the definitions in order and reads each value by key. It throws MandatoryException at
     * the first mandatory field that is empty, or that is an unchecked checkbox, so later fields
     * are not checked. It returns {"certification": {...}}, or an empty object when no field
     * produced anything.
     */
    public static JSONObject createJsonBody(CertificationFragment fragment, LinearLayout target, ArrayList<Certification> certifications, ParticipantCertification certification) throws MandatoryException, JSONException {
        JSONObject body = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        Resources resources = fragment.getResources();
        for (Certification certificationItem : certifications) {
            View itemView;
            // The row is found by the key tag set in cleanAndUpdateView; the "pdf" case does not
            // use this view.
            itemView = target.findViewWithTag(certificationItem.realmGet$key());
            String key = certificationItem.realmGet$key();

            String value = null;

            // Keys not listed here leave value null, which counts as empty: such a field throws if
            // mandatory and is otherwise skipped.
            switch (certificationItem.realmGet$key()) {
                case "obj_key":
                    try {
                        // Takes the key of the CustomObject chosen in the dropdown; any exception,
                        // e.g. when none has been chosen, leaves value null.
                        value = fragment.getCustomObject().key;
                    } catch (Exception ignored) {
                    }
                    break;
                case "obj_label":
                    value = ((TextInputEditText) itemView).getText().toString();
                    break;
                case "obj_option":
                    if (itemView instanceof AutoCompleteTextView) {
                        value = ((AutoCompleteTextView) itemView).getText().toString();
                    } else if (itemView instanceof TextInputEditText) {
                        value = ((TextInputEditText) itemView).getText().toString();
                    }
                    break;
                case "obj_amount":
                    value = ((TextInputEditText) itemView).getText().toString();
                    try {
                        // For example, "7" stays "7", "0" becomes "1", and "" or "abc" fail to
                        // parse and become "1". So this field is never empty and never fails the
                        // mandatory check.
                        int amount = Integer.valueOf(value);
                        if (amount < 1) {
                            value = "1";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        value = "1";
                    }
                    break;
                case "date":
                    value = ((TextInputEditText) itemView).getText().toString();
                    break;
                case "pdf":
                    String mimeType = "data:image/jpeg;base64,";
                    File outFile = fragment.getTempFile();
                    Uri outUri = fragment.getTempFileUri();

                    // At most one of the two is set (the last pick). A camera Uri is always
                    // labelled image/jpeg. Either way the field is sent as "attachment".
                    if (outUri != null) {
                        key = "attachment";
                        // The camera image is sent as a base64 data URI with the default
                        // image/jpeg prefix.
                        value = String.format("%1$s%2$s", mimeType, Utils.encodeUriInBase64(fragment.getActivity(), outUri));
                    } else if (outFile != null) {
                        key = "attachment";

                        String fileName = outFile.getName();
                        // The extension is the text after the last dot, lowercased. For example,
                        // "scan.PDF" gives "pdf" and the application/pdf prefix, and "photo.JPG"
                        // gives image/jpg. Any other extension, or none, keeps the image/jpeg
                        // default.
                        String extension = fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
                        if (!TextUtils.isEmpty(extension)) {
                            switch (extension) {
                                case "png":
                                case "jpg":
                                case "jpeg":
                                    mimeType = "data:image/" + extension + ";base64,";
                                    break;
                                case "pdf":
                                    mimeType = "data:application/pdf;base64,";
                                    break;
                            }
                        }
                        value = String.format("%1$s%2$s", mimeType, Utils.encodeFileInBase64(outFile));
                    } else {
                        // With nothing picked, the value is empty, so a mandatory attachment fails
                        // the check below.
                        value = "";
                    }
                    break;
                case "checkbox":
                    value = String.valueOf(((SwitchCompat) itemView).isChecked());
                    break;
            }

            // Empty here includes null, which covers unknown keys and a missing "obj_key" choice.
            if (certificationItem.realmGet$mandatory() && TextUtils.isEmpty(value)) {
                throw new MandatoryException(resources.getString(R.string.ERROR_mandatory_field, certificationItem.realmGet$label()), null);
            }

            // A mandatory checkbox must also be switched on; its value here is always "true" or
            // "false".
            if (certificationItem.realmGet$mandatory() && certificationItem.realmGet$key().equalsIgnoreCase("checkbox") && value.equalsIgnoreCase("false")) {
                throw new MandatoryException(resources.getString(R.string.ERROR_mandatory_field, certificationItem.realmGet$label()), null);
            }

            // Server timestamps are formatted in UTC with a literal " UTC" suffix after the
            // milliseconds.
            SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS 'UTC'", Locale.US);
            serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            if (!TextUtils.isEmpty(value)) {
                // An unchecked checkbox is left out of the body entirely instead of being sent as
                // false.
                if (key.equalsIgnoreCase("checkbox")) {
                    if (value.equalsIgnoreCase("false")) {
                        continue;
                    }
                    jsonObject.put(key, value);
                } else if (key.equalsIgnoreCase("date")) {
                    // The field text is parsed as dd/MM/yyyy and re-formatted in the server's UTC
                    // format.
                    jsonObject.put(key, serverDateFormat.format(Utils.parseDateTimeFromFormat(value, "dd/MM/yyyy")));
                } else if (key.equalsIgnoreCase("pdf")) {
                    jsonObject.put("attachment", value);
                } else {
                    // All other keys, including the renamed "attachment", are trimmed and have
                    // every "null" substring removed.
                    jsonObject.put(key, value.trim().replace("null", ""));
                }
            } else if (key.equalsIgnoreCase("date")) {
                jsonObject.put(key, serverDateFormat.format(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime()));
            } else if (key.equalsIgnoreCase("pdf") && certification != null) {
                jsonObject.put("attachment", "");
            }

        }
        try {
            // The "certification" wrapper, with the existing record's id when there is one, is
            // added only when at least one field was collected. Any exception here is swallowed
            // and leaves the body as it is.
            if (jsonObject.length() > 0) {

                if (certification != null) {
                    jsonObject.put("id", certification.id);
                }

                body.put("certification", jsonObject);
            }
        } catch (Exception ignored) {
            //do nothing
        }
        return body;
    }
}
