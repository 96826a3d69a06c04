/*
 * Builds a form of participant fields inside a LinearLayout and later reads that form back into a
 * participant JSONObject. cleanAndUpdateView inflates one row per CustomField, choosing the layout
 * with getLayoutFromType and filling it from the JSON through getValueInParticipantWithKey. It
 * tags each row's input view with its CustomField, and tags text input layouts with "layout#" plus
 * the key. updateParticipantJson finds the views again through those same tags, validates them,
 * and writes each value either as a top-level key or into the "custom_fields" array. Because the
 * tags are the only link between the two passes, the view must be built from the same CustomField
 * objects before values are read back. The avatar row keeps its base64 image in its
 * FloatingActionButton's tag, which Glide callbacks set from the stored avatar URL or from a
 * gallery or camera pick.
 */
package re.touchwa.eventup.util;

import android.Manifest;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.marchinram.rxgallery.RxGallery;
import com.master.permissionhelper.PermissionHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.AppCompatSpinner;
import re.touchwa.eventup.customviews.CircleImageView;
import re.touchwa.eventup.customviews.FloatingActionButton;
import re.touchwa.eventup.customviews.HelpBlock;
import re.touchwa.eventup.customviews.SwitchCompat;
import re.touchwa.eventup.customviews.TextInputEditText;
import re.touchwa.eventup.customviews.TextInputLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.models.CustomField;
import re.touchwa.eventup.models.RealmString;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.startup.fragment.RegistrationFragment;
import re.touchwa.eventup.user.fragment.EditProfileFragment;

/**
 * Class responsible to perform common methods to the RegistrationFragment and the EditProfileFragment.
 * The common methods are used to clean and update views, create dialogs, check data validation and
 * transform data in JSON.
 */
public class RegistrationUtils {

    /**
     * Rebuilds ll from scratch, one row per CustomField in list order. Each row is filled with the
     * participant's stored value, or with the field's prefill in the registration screen. The
     * CustomField is attached as the tag of the row's input view, enable and visibility rules are
     * applied, and the row is appended. Every row except the avatar reads the participant through
     * getValueInParticipantWithKey, which returns "" for a null JSON. The avatar row calls
     * participantJson.optString directly, so it needs a non-null object.
     */
    public static void cleanAndUpdateView(TWRFragment fragment, LinearLayout ll, ArrayList<CustomField> customFields, JSONObject participantJson) {

        // Clearing first makes repeated calls replace rows instead of stacking them; leftover rows
        // carrying the same tags would be found by findViewWithTag during the read-back.
        ll.removeAllViews();

        FragmentActivity act = fragment.getActivity();
        // The setup flags decide below whether username and password are locked during a
        // registration that is not full.
        Setup setup = fragment.getSetup();

        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());

        for (final CustomField customField : customFields) {

            // Any fieldType that getLayoutFromType does not list falls back to the plain text
            // layout.
            int layout = getLayoutFromType(customField.realmGet$fieldType());

            View auxView;
            // Inflating against ll with attachToRoot false gives the row ll's layout params
            // without attaching it yet; it is attached only after all setup, at the end of the
            // loop.
            auxView = inflater.inflate(layout, ll, false);

            // Never null: getValueInParticipantWithKey yields either optString's result or "". The
            // boolean row relies on this when it calls value.equals.
            String value = getValueInParticipantWithKey(participantJson, customField.realmGet$key());

            // These five types share the same view ids (textInputLayout, inputEditText,
            // helpBlock), so one branch fills them all; only their layout resources differ.
            if (layout == R.layout.list_item_registration_text || layout == R.layout.list_item_registration_longtext || layout == R.layout.list_item_registration_number || layout == R.layout.list_item_registration_email || layout == R.layout.list_item_registration_phone) {
                final TextInputLayout inputLayout = (TextInputLayout) auxView.findViewById(R.id.textInputLayout);
                final TextInputEditText editText = (TextInputEditText) auxView.findViewById(R.id.inputEditText);

                HelpBlock helpBlock = (HelpBlock) auxView.findViewById(R.id.helpBlock);

                String hint = customField.realmGet$value();
                // Mandatory is tested against exactly "1". For a field labelled "Name" with
                // mandatory "1", the hint becomes "Name*".
                if (customField.realmGet$mandatory().equals("1")) {
                    hint += "*";
                }

                inputLayout.setHint(hint);

                editText.setText(value);
                // updateParticipantJson finds this edit text with findViewWithTag(customField),
                // which compares tags with equals.
                editText.setTag(customField);
                // The layout tag lets validation errors attach to the layout itself; for the key
                // "email" the tag is "layout#email".
                inputLayout.setTag("layout#" + customField.realmGet$key());


                // The help text is parsed as HTML; when the field has none, the help view is
                // hidden rather than left empty.
                if (!TextUtils.isEmpty(customField.realmGet$helpBlock())) {
                    if (helpBlock != null) {
                        helpBlock.setText(Html.fromHtml(customField.realmGet$helpBlock()));
                    }
                } else {
                    if (helpBlock != null) {
                        helpBlock.setVisibility(View.GONE);
                    }
                }

                // LinkMovementMethod makes links in the HTML help text tappable, coloured with the
                // theme colour named "colorAccent".
                helpBlock.setMovementMethod(LinkMovementMethod.getInstance());
                helpBlock.setLinkTextColor(TWRApplication.getColorByName(act, "colorAccent"));



                // Only the registration screen falls back to the prefill when no value is stored;
                // the edit profile screen shows the stored value as it is, even when empty.
                if (fragment instanceof RegistrationFragment) {
                    if (TextUtils.isEmpty(value)) {
                        editText.setText(customField.realmGet$prefill());
                    }
                }

                // With registration on but full_registration off, the username input is locked on
                // both screens, whatever its editable flag says.
                if(setup.realmGet$registration()) {
                    if(!setup.realmGet$full_registration()) {
                        if (customField.realmGet$key().equalsIgnoreCase("username")) {
                            editText.setFocusable(false);
                            editText.setFocusableInTouchMode(false);
                            editText.setEnabled(false);
                        }
                    }
                }

                // This only acts in EditProfileFragment on fields not marked editable; on other
                // screens it leaves the view untouched.
                setFieldAsNonEnabled(fragment, setup, customField, editText);

            } else if (layout == R.layout.list_item_registration_password) {
                // The password row holds two inputs, the password and its confirmation, which
                // updateParticipantJson compares before saving.
                final TextInputLayout inputLayout = (TextInputLayout) auxView.findViewById(R.id.passwordInputLayout);
                final TextInputLayout inputConfirmationLayout = (TextInputLayout) auxView.findViewById(R.id.passwordConfirmationInputLayout);
                final TextInputEditText editText = (TextInputEditText) auxView.findViewById(R.id.passwordEditText);
                final TextInputEditText editText2 = (TextInputEditText) auxView.findViewById(R.id.passwordConfirmationEditText);
                HelpBlock helpBlock = (HelpBlock) auxView.findViewById(R.id.helpBlock);

                String hint = customField.realmGet$value();
                if (customField.realmGet$mandatory().equals("1")) {
                    hint += "*";
                }

                // Both inputs start from the value that Utils.getStringFromShared returns for
                // "MAIN_SHARED"/"PASSWORD", not from the participant JSON, except in the locked
                // case below.
                String password= Utils.getStringFromShared(auxView.getContext(), "MAIN_SHARED", "PASSWORD");

                inputLayout.setHint(hint);
                // The confirmation hint always ends in "*", whether or not the field is mandatory.
                String confirmationPasswordString = String.format("%1$s*", ll.getResources().getString(R.string.password_confirmation));
                inputConfirmationLayout.setHint(confirmationPasswordString);

                editText.setText(password);
                editText2.setText(password);

                // Only the first password input carries the CustomField tag; the read-back finds
                // the confirmation input and both layouts by id instead.
                editText.setTag(customField);
                inputLayout.setTag("layout#" + customField.realmGet$key());

                if (!TextUtils.isEmpty(customField.realmGet$helpBlock())) {
                    if (helpBlock != null) {
                        helpBlock.setText(Html.fromHtml(customField.realmGet$helpBlock()));
                    }
                } else {
                    if (helpBlock != null) {
                        helpBlock.setVisibility(View.GONE);
                    }
                }

               helpBlock.setMovementMethod(LinkMovementMethod.getInstance());
                helpBlock.setLinkTextColor(TWRApplication.getColorByName(act, "colorAccent"));

                // During a registration that is not full, both password inputs are locked. On the
                // registration screen they show the participant's stored password, overwriting the
                // shared value set above.
                if(setup.realmGet$registration()) {
                    if(!setup.realmGet$full_registration()) {
                        if (customField.realmGet$key().equalsIgnoreCase("password")) {
                            editText.setFocusable(false);
                            editText.setFocusableInTouchMode(false);
                            editText.setEnabled(false);
                            editText2.setFocusable(false);
                            editText2.setFocusableInTouchMode(false);
                            editText2.setEnabled(false);

                            if (fragment instanceof RegistrationFragment) {
                                String pass = getValueInParticipantWithKey(participantJson, customField.realmGet$key());
                                editText.setText(pass);
                                editText2.setText(pass);
                            }
                        }
                    }
                }

                // Both inputs are passed, so a non-editable password field in edit profile locks
                // the password and the confirmation alike.
                setFieldAsNonEnabled(fragment, setup, customField, editText);
                setFieldAsNonEnabled(fragment, setup, customField, editText2);

            } else if (layout == R.layout.list_item_registration_date) {
                final TextInputLayout inputLayout = (TextInputLayout) auxView.findViewById(R.id.textInputLayout);
                final TextInputEditText editText = (TextInputEditText) auxView.findViewById(R.id.inputEditText);
                HelpBlock helpBlock = (HelpBlock) auxView.findViewById(R.id.helpBlock);

                String hint = customField.realmGet$value();
                if (customField.realmGet$mandatory().equals("1")) {
                    hint += "*";
                }

                inputLayout.setHint(hint);
                editText.setText(value);
                editText.setTag(customField);
                inputLayout.setTag("layout#" + customField.realmGet$key());


                if (!TextUtils.isEmpty(customField.realmGet$helpBlock())) {
                    if (helpBlock != null) {
                        helpBlock.setText(Html.fromHtml(customField.realmGet$helpBlock()));
                    }
                } else {
                    if (helpBlock != null) {
                        helpBlock.setVisibility(View.GONE);
                    }
                }
                helpBlock.setMovementMethod(LinkMovementMethod.getInstance());
                helpBlock.setLinkTextColor(TWRApplication.getColorByName(act, "colorAccent"));

                // Only these two fragment types get a date picker; on any other TWRFragment,
                // tapping the date input opens nothing.
                if (fragment instanceof RegistrationFragment) {
                    if (TextUtils.isEmpty(value)) {
                        // Only use the prefill when it is a valid dd/MM/yyyy date
                        if (Utils.parseDateTimeFromFormat(customField.realmGet$prefill(), "dd/MM/yyyy", true, false) != null) {
                            editText.setText(customField.realmGet$prefill());
                        }
                    }
                    // The picker is given the edit text so that it can write the chosen date back
                    // into it.
                    editText.setOnClickListener(view -> {
                        ((RegistrationFragment) fragment).showDatePicker(editText);
                    });
                } else if (fragment instanceof EditProfileFragment) {
                    editText.setOnClickListener(view -> {
                        ((EditProfileFragment) fragment).showDatePicker(editText);
                    });
                }

                // This must run after the click listeners are set, because in edit profile it
                // clears the listener of a non-editable field; run earlier, the picker would stay
                // active.
                setFieldAsNonEnabled(fragment, setup, customField, editText);

            } else if (layout == R.layout.list_item_registration_select) {
                final AppCompatSpinner spinner = (AppCompatSpinner) auxView.findViewById(R.id.spinner);
                TextView textView = (TextView) auxView.findViewById(R.id.textView);
                HelpBlock helpBlock = (HelpBlock) auxView.findViewById(R.id.helpBlock);

                String hint = customField.realmGet$value();
                if (customField.realmGet$mandatory().equals("1")) {
                    hint += "*";
                }

                textView.setText(hint);
                // The label is hidden because it already appears as the spinner's first entry.
                textView.setVisibility(View.GONE);

                // Option k is shown at spinner position k + 1, since position 0 holds the label,
                // and 0 is kept when nothing matches. A stored value is matched case-sensitively;
                // a prefill is matched ignoring case, on both screens. If several options match,
                // the last one wins. For example, with options [Red, Blue] and stored value
                // "Blue", k = 1 gives position 2.
                int itemSelected = 0;
                if (!TextUtils.isEmpty(value)) {
                    for (int k = 0; k < customField.realmGet$options().size(); k++) {
                        RealmString s = customField.realmGet$options().get(k);
                        if (s.realmGet$value().equals(value)) {
                            itemSelected = k + 1;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(customField.realmGet$prefill())) {
                        for (int k = 0; k < customField.realmGet$options().size(); k++) {
                            RealmString s = customField.realmGet$options().get(k);
                            if (s.realmGet$value().equalsIgnoreCase(customField.realmGet$prefill())) {
                                itemSelected = k + 1;
                            }
                        }
                    }
                }

                // The first entry is the field's label, the options follow it
                String[] arraySpinner = new String[customField.realmGet$options().size() + 1];

                // With the label "Colour" and options [Red, Blue], the array becomes ["Colour",
                // "Red", "Blue"].
                arraySpinner[0] = customField.realmGet$value();


                for (int k = 0; k < customField.realmGet$options().size(); k++) {
                    RealmString s = customField.realmGet$options().get(k);
                    arraySpinner[k + 1] = s.realmGet$value();
                }

                // Each dropdown row gets a state-list background. The "selected" colour is used
                // while a row is selected or pressed; otherwise the label row uses "odd" and the
                // options use "even". A StateListDrawable uses the first state that matches, so
                // the empty-state fallback has to be added last.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(fragment.getActivity(), R.layout.simple_spinner_item_1line, arraySpinner) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        StateListDrawable selectedStatesListDrawable = new StateListDrawable();
                        selectedStatesListDrawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(Utils.createColorByType(getContext(), "selected")));
                        selectedStatesListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Utils.createColorByType(getContext(), "selected")));
                        if (position == 0) {
                            selectedStatesListDrawable.addState(new int[]{}, new ColorDrawable(Utils.createColorByType(getContext(), "odd")));
                        } else {
                            selectedStatesListDrawable.addState(new int[]{}, new ColorDrawable(Utils.createColorByType(getContext(), "even")));
                        }
                        v.setBackground(selectedStatesListDrawable);
                        return v;
                    }

                };

                adapter.setDropDownViewResource(R.layout.simple_dropdown_item_1line);
                spinner.setAdapter(adapter);
                // The selection is set after the adapter because the spinner positions exist only
                // once it has items to show.
                spinner.setSelection(itemSelected);
                adapter.notifyDataSetChanged();
                // The spinner is the tagged view for a select field; the read-back maps its
                // position back to an option.
                spinner.setTag(customField);


                if (!TextUtils.isEmpty(customField.realmGet$helpBlock())) {
                    if (helpBlock != null) {
                        helpBlock.setText(Html.fromHtml(customField.realmGet$helpBlock()));
                    }
                } else {
                    if (helpBlock != null) {
                        helpBlock.setVisibility(View.GONE);
                    }
                }
                helpBlock.setMovementMethod(LinkMovementMethod.getInstance());
                helpBlock.setLinkTextColor(TWRApplication.getColorByName(act, "colorAccent"));

                setFieldAsNonEnabled(fragment, setup, customField, spinner);

            } else if (layout == R.layout.list_item_registration_boolean) {
                // Unlike the other rows, the boolean row sets its help text without checking it
                // for emptiness, so the help view is never hidden here.
                final SwitchCompat switchCompat = (SwitchCompat) auxView.findViewById(R.id.switchCompat);
                TextView textView = (TextView) auxView.findViewById(R.id.textView);
                HelpBlock helpBlock = (HelpBlock) auxView.findViewById(R.id.helpBlock);

                String hint = customField.realmGet$value();

                if (customField.realmGet$mandatory().equals("1")) {
                    hint += "*";
                }

                textView.setText(hint);

                helpBlock.setText(Html.fromHtml(customField.realmGet$helpBlock()));
                helpBlock.setMovementMethod(LinkMovementMethod.getInstance());
               helpBlock.setLinkTextColor(TWRApplication.getColorByName(act, "colorAccent"));

                // The switch is checked only for exactly "true", which matches the
                // String.valueOf(isChecked) that the read-back writes. An empty value on the
                // registration screen uses the prefill instead, on the same rule.
                switchCompat.setChecked(value.equals("true"));
                if (fragment instanceof RegistrationFragment) {
                    if (TextUtils.isEmpty(value)) {
                        switchCompat.setChecked(customField.realmGet$prefill().equals("true"));
                    }
                }
                switchCompat.setTag(customField);

                setFieldAsNonEnabled(fragment, setup, customField, switchCompat);

            } else if (layout == R.layout.list_item_registration_avatar) {
                // The avatar row shows the image in a circle view; the FloatingActionButton both
                // opens the picker and holds the base64 image in its tag.
                TextView textView = (TextView) auxView.findViewById(R.id.textView);
                final CircleImageView circleImageView = (CircleImageView) auxView.findViewById(R.id.avatar);
                FloatingActionButton fab = (FloatingActionButton) auxView.findViewById(R.id.addAvatar);
                final HelpBlock helpBlock = (HelpBlock) auxView.findViewById(R.id.helpBlock);

                String hint = customField.realmGet$value();
                if (customField.realmGet$mandatory().equals("1")) {
                    hint += "*";
                }

                textView.setText(hint);
                // The circle view is the tagged view because the fab's tag is already used for the
                // image; the read-back reaches the fab through the circle view's parent.
                circleImageView.setTag(customField);


                if (!TextUtils.isEmpty(customField.realmGet$helpBlock())) {
                    if (helpBlock != null) {
                        helpBlock.setText(Html.fromHtml(customField.realmGet$helpBlock()));
                    }
                } else {
                    if (helpBlock != null) {
                        helpBlock.setVisibility(View.GONE);
                    }
                }
                helpBlock.setMovementMethod(LinkMovementMethod.getInstance());
                helpBlock.setLinkTextColor(TWRApplication.getColorByName(act, "colorAccent"));

                // The image URL is read from the participant's top-level "avatar" key, whatever
                // this field's key is.
                String avatarURL = participantJson.optString("avatar");

                if (!TextUtils.isEmpty(avatarURL)) {
                    // The load is asynchronous. Until onResourceReady runs, or if the load fails,
                    // the fab tag stays unset, and a save made in that time reads no image for
                    // this field.
                    Glide.with(fragment)
                            .asBitmap()
                            .apply(new RequestOptions()
                                    .dontAnimate()
                                    .placeholder(R.drawable.img_avatar_placeholder)
                                    .error(R.drawable.img_avatar_placeholder)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            )
                            .load(avatarURL)
                            .into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }

                                // Besides showing the bitmap, this stores the string from
                                // Utils.encodeBitmapToBase64 in the fab tag; updateParticipantJson
                                // later adds the data: prefix to that string.
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    circleImageView.setImageBitmap(resource);
                                    String encodedImage = Utils.encodeBitmapToBase64(resource);
                                    fab.setTag(encodedImage);
                                }
                            });

                }

                // auxView is passed so that the picked image lands in this row's own circle view
                // and fab.
                fab.setOnClickListener(v -> showDialogWithChoice((TWRActivity) fragment.getActivity(), auxView, customField));

                // In edit profile, a non-editable avatar loses the click listener just set, so the
                // picker cannot be opened.
                setFieldAsNonEnabled(fragment, setup, customField, fab);
            }

            // Rows are hidden, not skipped, so their views stay findable; updateParticipantJson
            // reads them but applies the same flags before raising a mandatory error.
            setFieldAsNonVisible(fragment, setup, customField, auxView);

            ll.addView(auxView);


        }

    }

    /**
     * Hides a field that must not be shown in the RegistrationFragment or in the EditProfileFragment.
     *
     * @param fragment    is the fragment that the field are inflated.
     * @param customField is the field that will be evaluated.
     * @param auxView     is the field's view that will be evaluated.
     */
    private static void setFieldAsNonVisible(TWRFragment fragment, Setup setup, CustomField customField, View auxView) {
        // The registration screen shows only fields whose registration flag is set, and edit
        // profile only those with yourData; any other fragment shows every field.
        if (fragment instanceof RegistrationFragment) {
            if (!customField.realmGet$registration()) {
                auxView.setVisibility(View.GONE);
            }
        } else if (fragment instanceof EditProfileFragment) {
            if (!customField.realmGet$yourData()) {
                auxView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set a field enabled/disabled in the EditProfileFragment.
     *
     * @param fragment    is the fragment that the field are inflated.
     * @param customField is the field that will be evaluated.
     * @param view        is the field's view that will be evaluated.
     */
    private static void setFieldAsNonEnabled(TWRFragment fragment, Setup setup, CustomField customField, View view) {
        // Only non-editable fields in edit profile are locked, and each view type is locked in its
        // own way. Clearing the edit text's listener also removes a date picker set up earlier.
        // The spinner is disabled outright. The switch and the fab stop taking clicks, and the
        // fab's picker listener is removed. Views of other types are left as they are.
        if (fragment instanceof EditProfileFragment) {
            if (!customField.realmGet$editable()) {
                if (view instanceof TextInputEditText) {
                    TextInputEditText editText = (TextInputEditText) view;
                    editText.setOnClickListener(null);
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);

                } else if (view instanceof AppCompatSpinner) {
                    AppCompatSpinner spinner = (AppCompatSpinner) view;
                    spinner.setEnabled(false);
                    spinner.setClickable(false);
                    spinner.setFocusable(false);
                    spinner.setFocusableInTouchMode(false);
                } else if (view instanceof SwitchCompat) {
                    SwitchCompat switchCompat = (SwitchCompat) view;
                    switchCompat.setFocusable(false);
                    switchCompat.setClickable(false);
                    switchCompat.setFocusable(false);
                    switchCompat.setFocusableInTouchMode(false);
                } else if (view instanceof FloatingActionButton) {
                    FloatingActionButton fabButton = (FloatingActionButton) view;
                    fabButton.setFocusable(false);
                    fabButton.setFocusableInTouchMode(false);
                    fabButton.setClickable(false);
                    fabButton.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Recover a field value in some JSON
     *
     * @param participantJson is where the data is placed.
     * @param key             is the key to reach a value inside the JSON.
     * @return returns the value related with the key into the JSON.
     */
    public static String getValueInParticipantWithKey(JSONObject participantJson, String key) {
        // The lookup checks the top-level key first, then the first "custom_fields" entry whose
        // "key" matches exactly. A null JSON or a key found in neither place gives "". For
        // example, {"custom_fields":[{"key":"x","value":"1"}]} with key "x" returns "1".
        String result = "";

        if (participantJson == null) {
            return result;
        }

        if (participantJson.has(key)) {
            return participantJson.optString(key);
        }

        JSONArray jsonArray = participantJson.optJSONArray("custom_fields");

        if (jsonArray != null) {
            // Array entries are read as objects with "key" and "value" members, the same shape
            // that setValueInParticipant writes.
            for (int t = 0; t < jsonArray.length(); t++) {
                JSONObject aux = jsonArray.optJSONObject(t);
                String auxKey = aux.optString("key");
                if (auxKey.equals(key)) {
                    result = aux.optString("value");
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Sets a value in the custom_fields array of the JSON.
     *
     * @param json  is where the field will added.
     * @param key   is the field's key.
     * @param value is the field's value.
     * @throws JSONException is returned if the operation can't be done.
     */
    private static void setValueInParticipant(JSONObject json, String key, String value) throws JSONException {
        // The "custom_fields" array is created and attached when absent, so later calls find it.
        JSONArray jsonArray = json.optJSONArray("custom_fields");
        if (jsonArray == null) {
            jsonArray = new JSONArray();
            json.put("custom_fields", jsonArray);
        }

        // Both branches append {key, value} when no entry has the key; an existing entry has its
        // value replaced in place, so a key never appears twice. Writing "b" for key "x" into
        // [{"key":"x","value":"a"}] changes "a" to "b" without adding an entry.
        if (jsonArray.length() <= 0) {
            JSONObject o = new JSONObject();
            o.put("key", key);
            o.put("value", value);
            jsonArray.put(o);
        } else {
            boolean hasKey = false;
            for (int t = 0; t < jsonArray.length(); t++) {
                JSONObject aux = jsonArray.optJSONObject(t);
                String auxKey = aux.optString("key");
                if (auxKey.equals(key)) {
                    hasKey = true;
                    aux.put("value", value);
                    break;
                }
            }

            if (!hasKey) {
                JSONObject o = new JSONObject();
                o.put("key", key);
                o.put("value", value);
                jsonArray.put(o);
            }

        }
    }

    /**
     * Checks whether a key belongs to one of the main fields.
     *
     * @param customFields is the list that contains the main fields.
     * @param key          is the key to look for.
     * @return if the key is one of the default fields then returns true, else returns false.
     */
    private static boolean isMainObject(ArrayList<CustomField> customFields, String key) {
        // The comparison is case-sensitive. The result decides whether a value is stored as a
        // top-level participant key (true) or inside "custom_fields" (false).
        boolean has = false;

        for (final CustomField customField : customFields) {
            if (customField.realmGet$key().equals(key)) {
                has = true;
                break;
            }
        }

        return has;
    }

    /**
     * Validates a phone number.
     *
     * @param data is the phone number to be validated.
     * @return if the phone is valid returns true else returns false.
     */
    private static boolean isValidPhoneNumber(String data) {
        // The string must be non-empty, match Patterns.PHONE in full, and be 8 to 15 characters
        // long. Separators count toward that length: "12345678" passes the length check, while
        // "123 45" has 6 characters and fails.
        return !TextUtils.isEmpty(data) && Patterns.PHONE.matcher(data).matches() && data.length() >= 8 && data.length() <= 15;
    }

    /**
     * Shows an AlertDialog with two options to choose. One is related with searching for some image on the gallery and the other is related with taking some photo.
     */
    private static void showDialogWithChoice(TWRActivity act, View fragmentView, CustomField customField) {

        // The option order fixes the meaning of which below: 0 means gallery and 1 means camera.
        String dialogTitle = act.getString(R.string.COURSES_dialog_pdf_title);
        String[] options = new String[]{act.getString(R.string.REGISTER_gallery), act.getString(R.string.REGISTER_camera)};

        // Errors from dismiss are swallowed so that the chosen action still runs.
        Utils.createListDialog(act, dialogTitle, options, (dialog, view, which, text) -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // Do nothing...
            }

            switch (which) {
                case 0:
                    // Each request gets its own request code, 100 for storage and 101 for camera,
                    // and the activity is given the helper through setHelper before the request is
                    // made.
                    PermissionHelper helper = new PermissionHelper(act, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                    act.setHelper(helper);
                    helper.request(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            // The gallery is launched from a Runnable posted to the activity's UI
                            // thread.
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RxGallery.gallery(act, false, RxGallery.MimeType.IMAGE)
                                            .subscribe(new Consumer<List<Uri>>() {
                                                           @Override
                                                           public void accept(List<Uri> uriList) throws Exception {
                                                               // An empty list is ignored; only the first picked
                                                               // image is used, since the gallery call is made with
                                                               // false as its second argument.
                                                               if (uriList.size() > 0) {
                                                                   showImageFromUris(fragmentView, uriList.get(0));
                                                               }
                                                           }
                                                       },
                                                    new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) throws Exception {
                                                            // Gallery errors are only shown as a toast carrying
                                                            // the throwable's message; the avatar keeps its
                                                            // current image.
                                                            Toast.makeText(act, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                }
                            });
                        }

                        @Override
                        public void onPermissionDenied() {
                            Toast.makeText(act, "Permission denied.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onIndividualPermissionGranted(String[] grantedPermission) {
                            // No need to implement here...
                        }

                        @Override
                        public void onPermissionDeniedBySystem() {
                            // No need to implement here...
                        }
                    });
                    break;
                case 1:
                    helper = new PermissionHelper(act, new String[]{Manifest.permission.CAMERA}, 101);
                    act.setHelper(helper);
                    helper.request(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // photoCapture emits a single Uri, which is loaded into the
                                    // same row as a gallery pick would be.
                                    RxGallery.photoCapture(act).subscribe(new Consumer<Uri>() {
                                                                              @Override
                                                                              public void accept(Uri uri) throws Exception {
                                                                                  showImageFromUris(fragmentView, uri);
                                                                              }
                                                                          }, new Consumer<Throwable>() {
                                                                              @Override
                                                                              public void accept(Throwable throwable) throws Exception {
                                                                                  Toast.makeText(act, throwable.getMessage(), Toast.LENGTH_LONG).show();
                                                                              }
                                                                          }
                                    );
                                }
                            });
                        }

                        @Override
                        public void onPermissionDenied() {
                            Toast.makeText(act, "Permission denied.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onIndividualPermissionGranted(String[] grantedPermission) {
                            // Do nothing...
                        }

                        @Override
                        public void onPermissionDeniedBySystem() {
                            // Do nothing...
                        }
                    });
                    break;
                default:
                    break;
            }
        }, act.getString(R.string.close)).show();
    }

    /**
     * Creates and set the image that the user select/shot in the avatar CircleImage.
     *
     * @param fragmentView is the view where the Circle Image is located.
     * @param uri          is the path where the image is stored.
     */
    private static void showImageFromUris(View fragmentView, Uri uri) {
        // The views are looked up inside the given row, so only that avatar row changes. The
        // loaded bitmap is displayed and its base64 string replaces any earlier fab tag. Any
        // exception is printed and swallowed, leaving the previous image and tag in place.
        try {
            final CircleImageView circleImageView = (CircleImageView) fragmentView.findViewById(R.id.avatar);
            FloatingActionButton addAvatar = (FloatingActionButton) fragmentView.findViewById(R.id.addAvatar);
            Glide.with(fragmentView.getContext())
                    .asBitmap()
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.img_avatar_placeholder)
                            .error(R.drawable.img_avatar_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    )
                    .load(uri.toString())
                    .into(new SimpleTarget<Bitmap>(circleImageView.getWidth(), circleImageView.getHeight()) {

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            circleImageView.setImageBitmap(resource);
                            String encodedImage = Utils.encodeBitmapToBase64(resource);
                            addAvatar.setTag(encodedImage);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recover a layout type in function of the current type of the field.
     *
     * @param fieldType is the current type of the field.
     * @return the layout type converted from the field's type.
     */
    public static int getLayoutFromType(String fieldType) {
        // Each known type string maps to its own row layout, and unknown strings map to the text
        // layout. A null fieldType throws a NullPointerException, as any switch on a null String
        // does.
        switch (fieldType) {
            case "password":
                return R.layout.list_item_registration_password;
            case "text":
                return R.layout.list_item_registration_text;
            case "longtext":
                return R.layout.list_item_registration_longtext;
            case "number":
                return R.layout.list_item_registration_number;
            case "date":
                return R.layout.list_item_registration_date;
            case "select":
                return R.layout.list_item_registration_select;
            case "boolean":
                return R.layout.list_item_registration_boolean;
            case "phone":
                return R.layout.list_item_registration_phone;
            case "email":
                return R.layout.list_item_registration_email;
            case "avatar":
                return R.layout.list_item_registration_avatar;
            default:
                return R.layout.list_item_registration_text;
        }
    }

    /*  Removes a fixed set of keys from the participant JSON. */
    public static JSONObject cleanJson(JSONObject json) {
        // Keys are removed in place on the given object, which is also returned; keys that are
        // absent are simply ignored by JSONObject.remove.
        json.remove("points");
        json.remove("photos");
        json.remove("likes");
        json.remove("comments");
        json.remove("posts");
        json.remove("qrcode_url");
        json.remove("accredited");
        json.remove("coupled_id");
        json.remove("invitation_permission");
        json.remove("max_collaborators");
        json.remove("posts_to_read");
        json.remove("registered");
        json.remove("registration_date");
        json.remove("sessions");
        json.remove("socials");
        json.remove("uuid");

        return json;
    }

    /**
     * Updates the participant JSON indicated with the new data indicated in the layout.
     *
     * @param fragment     is the Fragment that will use this method.
     * @param participantJson is the section of the JSON that the method will update.
     * @param ll              is the layout where the fields will be.
     * @param parameterArrayList is the list with the values added in the user section of the JSON.
     * @param customFields is the list with the values added in the custom fields section of the JSON.
     * @return the updated participant JSON.
     * @throws MandatoryException is returned if any field that is mandatory is not filled the correct way.
     * @throws JSONException      is returned if the method can't update the JSON of any of the fields of the fragment.
     */
    public static JSONObject updateParticipantJson(TWRFragment fragment, JSONObject participantJson, LinearLayout ll, ArrayList<CustomField> parameterArrayList, ArrayList<CustomField> customFields) throws MandatoryException, JSONException {

        // The participant is the same object as the argument, mutated in place. Fields are
        // processed in list order, and the first failure throws, so fields handled before it are
        // already written into the JSON when the exception leaves.
        JSONObject participant = participantJson;

        Resources resources = ll.getResources();

        for (final CustomField customField : customFields) {

            // A field whose tagged view is not in ll is skipped silently, and its JSON value is
            // left unchanged.
            View auxView = ll.findViewWithTag(customField);
            if (auxView != null) {
                if (auxView instanceof TextInputEditText) {
                    // The password views are found by id in ll, which returns the first match, so
                    // the code treats the password row as unique.
                    if (customField.realmGet$key().toLowerCase().equalsIgnoreCase("password")) {
                        TextInputLayout inputLayout = (TextInputLayout) ll.findViewById(R.id.passwordInputLayout);
                        TextInputLayout inputConfirmationLayout = (TextInputLayout) ll.findViewById(R.id.passwordConfirmationInputLayout);
                        TextInputEditText editText = (TextInputEditText) ll.findViewById(R.id.passwordEditText);
                        TextInputEditText editText2 = (TextInputEditText) ll.findViewById(R.id.passwordConfirmationEditText);


                        String pass1 = editText.getText().toString();
                        String pass2 = editText2.getText().toString();

                        // The password must be non-empty and equal to its confirmation; "abc"
                        // against "abd" fails. This check runs whatever the field's mandatory flag
                        // or visibility, and the password is always stored as a top-level key.
                        if (!TextUtils.isEmpty(pass1) && pass1.equals(pass2)) {

                            participant.put(customField.realmGet$key(), pass1);
                        } else {

                            throw new MandatoryException(resources.getString(R.string.ERROR_password_mismatch, resources.getString(R.string.password), resources.getString(R.string.password_confirmation)), inputLayout);
                        }
                    } else {
                        // The layout found through the "layout#" tag receives the error; if it is
                        // missing, the error falls back to the edit text itself.
                        TextInputLayout inputLayout = (TextInputLayout) ll.findViewWithTag("layout#" + customField.realmGet$key());

                        String data = ((TextInputEditText) auxView).getText().toString();

                        boolean mandatory = customField.realmGet$mandatory().equalsIgnoreCase("1");
                        // Checking continues when there is data or the field is optional; an
                        // optional empty field is stored as "". Phone and email formats are
                        // checked only when text is present, so an optional empty phone or email
                        // passes.
                        if (!TextUtils.isEmpty(data) || !mandatory) {
                            if (customField.realmGet$fieldType().equals("phone")) {
                                boolean isValid = isValidPhoneNumber(data);
                                if (!TextUtils.isEmpty(data) && !isValid) {
                                    throw new MandatoryException(resources.getString(R.string.ERROR_mandatory_field, customField.realmGet$value()), inputLayout != null ? inputLayout : auxView);
                                }
                            } else if (customField.realmGet$fieldType().equals("email")) {
                                if (!TextUtils.isEmpty(data)) {
                                    boolean isValid = android.util.Patterns.EMAIL_ADDRESS.matcher(data).matches();
                                    if (!isValid) {

                                        throw new MandatoryException(resources.getString(R.string.ERROR_mandatory_field, customField.realmGet$value()), inputLayout != null ? inputLayout : auxView);
                                    }
                                }

                            }


                            // A key listed in parameterArrayList becomes a top-level participant
                            // key; any other key goes into "custom_fields".
                            if (isMainObject(parameterArrayList, customField.realmGet$key())) {
                                participant.put(customField.realmGet$key(), data);
                            } else {
                                setValueInParticipant(participant, customField.realmGet$key(), data);
                            }
                        } else {
                            // An empty mandatory field is rejected only when it is visible on this
                            // screen, which mirrors setFieldAsNonVisible. On the registration
                            // screen the first clause reduces to the registration flag and the
                            // second is true; on any other fragment type, both clauses are true.
                            if ((!(fragment instanceof RegistrationFragment) || customField.realmGet$registration())
                                    && (!(fragment instanceof EditProfileFragment) || customField.realmGet$yourData())) {
                                throw new MandatoryException(resources.getString(R.string.ERROR_mandatory_field, customField.realmGet$value()), inputLayout != null ? inputLayout : auxView);
                            }
                        }
                    }
                } else if (auxView instanceof AppCompatSpinner) {
                    int itemSelected = ((AppCompatSpinner) auxView).getSelectedItemPosition();

                    // Position 0 is the field's label, not an option
                    if (itemSelected > 0) {
                        // Spinner position p maps to options.get(p - 1), so position 2 yields the
                        // option at index 1. Leaving the label selected writes nothing, so any
                        // value already in the JSON stays.
                        String data = customField.realmGet$options().get(itemSelected - 1).realmGet$value();
                        if (isMainObject(parameterArrayList, customField.realmGet$key())) {
                            participant.put(customField.realmGet$key(), data);
                        } else {
                            setValueInParticipant(participant, customField.realmGet$key(), data);
                        }
                    } else {
                        if (customField.realmGet$mandatory().equals("1")) {
                            if ((!(fragment instanceof RegistrationFragment) || customField.realmGet$registration())
                                    && (!(fragment instanceof EditProfileFragment) || customField.realmGet$yourData())) {
                                throw new MandatoryException(resources.getString(R.string.ERROR_mandatory_field, customField.realmGet$value()), auxView);
                            }
                        }
                    }
                } else if (auxView instanceof SwitchCompat) {
                    boolean isChecked = ((SwitchCompat) auxView).isChecked();

                    // A mandatory switch must be on. When such a switch is off but hidden on this
                    // screen, nothing is thrown and nothing is written; otherwise "true" or
                    // "false" is stored.
                    if (customField.realmGet$mandatory().equals("1") && !isChecked) {
                        if ((!(fragment instanceof RegistrationFragment) || customField.realmGet$registration())
                                && (!(fragment instanceof EditProfileFragment) || customField.realmGet$yourData())) {
                            throw new MandatoryException(resources.getString(R.string.ERROR_mandatory_field, customField.realmGet$value()), auxView);
                        }

                    } else {
                        if (isMainObject(parameterArrayList, customField.realmGet$key())) {
                            participant.put(customField.realmGet$key(), String.valueOf(isChecked));
                        } else {
                            setValueInParticipant(participant, customField.realmGet$key(), String.valueOf(isChecked));
                        }
                    }
                } else if (auxView instanceof CircleImageView) {
                    ViewGroup rl = (ViewGroup) auxView.getParent();
                    // The fab is reached through the circle view's parent because its tag, not the
                    // circle view's, holds the image. The tag is null when no image has finished
                    // loading.
                    FloatingActionButton fab = (FloatingActionButton) rl.findViewById(R.id.addAvatar);
                    String encodedImageBase64 = (String) fab.getTag();
                    if (!TextUtils.isEmpty(encodedImageBase64)) {
                        // A non-empty tag "abc" becomes "data:image/jpeg;base64,abc"; a null or
                        // empty tag is kept as it is.
                        encodedImageBase64 = String.format("data:image/jpeg;base64,%1$s", encodedImageBase64);
                    }
                    String data = encodedImageBase64;

                    // For a top-level key, an empty image removes the key, so the JSON carries no
                    // value for it; for a custom field, null is stored as "".
                    if (isMainObject(parameterArrayList, customField.realmGet$key())) {
                        if (!TextUtils.isEmpty(data)) {
                            participant.put(customField.realmGet$key(), String.valueOf(data));
                        } else {
                            participant.remove(customField.realmGet$key());
                        }
                    } else {
                        setValueInParticipant(participant, customField.realmGet$key(), data != null ? data : "");
                    }
                }
            }
        }

        // When no username has been set, it is copied from "email", and optString yields "" when
        // there is no email either.
        if (!participant.has("username")) {
            participant.put("username", participant.optString("email"));
        }
        return participant;
    }
}
