/*
 * Fills in the login screen's views from a Setup record. bindView first resolves the field labels
 * into the static fields, then branches on login_type to either the custom or the basic variant.
 * Both variants do the same core work: they hide the registration and forgot-password controls
 * when disabled, use the labels as hints and clear field errors on typing. They also prefill
 * stored credentials, route button taps to the fragment and hide the logo while the keyboard is
 * up. The basic variant paints a primary-colour gradient header, while the custom one loads a
 * background image and applies configurable overlay, input and button colours.
 */
package re.touchwa.eventup.delegates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;


import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.customviews.AppCompatButton;
import re.touchwa.eventup.customviews.LogoView;
import re.touchwa.eventup.customviews.TextInputEditText;
import re.touchwa.eventup.customviews.TextInputLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.models.CustomField;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.startup.fragment.LoginFragment;
import re.touchwa.eventup.util.KeyboardUtils;
import re.touchwa.eventup.util.Utils;
import re.touchwa.eventup.util.ViewUtils;

/**
 * Delegate for the Login screen.
 * <p>
 * Responsible for creating the basic and custom version of the login screen.
 */
public class LoginDelegate {

    /**
     * Username hint shared with both variants. bindView writes it before dispatching, so calling a
     * variant directly reuses whatever the last bindView call left, or the empty string before any
     * call.
     */
    private static String mUsernameLabel = "";

    /**
     * Password hint. Unlike the username, it is only ever taken from the string resource, with no
     * Setup override.
     */
    private static String mPasswordLabel = "";

    /**
     * Creates the Basic or Custom login view based on the login type of the {@link Setup}.
     *
     * @param context        {@link Context} of the app
     * @param loginFragment  {@link LoginFragment} to link the button with
     * @param view           {@link View} to bind
     * @param setup {@link Setup} object with app data
     */
    public static void bindView(Context context, LoginFragment loginFragment, View view, Setup setup) {
        // Both labels are reset on each call, so an override from a previous Setup does not carry
        // over.
        mUsernameLabel = loginFragment.getString(R.string.username);
        mPasswordLabel = loginFragment.getString(R.string.password);

        // The key match is exact and case-sensitive. If several fields use the key "username", the
        // last one in the list wins.
        for (CustomField customField : setup.realmGet$mainFields()) {
            if (customField.realmGet$key().equals("username")) {
                mUsernameLabel = customField.realmGet$value();
            }
        }

        // The match ignores case, so "Custom" or "CUSTOM" also select the custom layout. Any other
        // value, including an empty string, falls back to the basic layout.
        if (setup.realmGet$login_type().equalsIgnoreCase("custom")) {
            customBindView(context, loginFragment, view, setup);
        } else {
            basicBindView(context, loginFragment, view, setup);
        }
    }

    /**
     * Set up the {@link LoginFragment} as a basic login screen
     *
     * @param context        {@link Context} of the app
     * @param loginFragment  {@link LoginFragment} to link the button with
     * @param view           {@link View} to bind
     * @param setup {@link Setup} object with app data
     */
    public static void basicBindView(Context context, LoginFragment loginFragment, View view, Setup setup) {
        LogoView logo = (LogoView) view.findViewById(R.id.logo);
        TextInputLayout usernameLayout = (TextInputLayout) view.findViewById(R.id.usernameInputLayout);
        TextInputLayout passwordLayout = (TextInputLayout) view.findViewById(R.id.passwordInputLayout);
        TextInputEditText usernameEditText = (TextInputEditText) view.findViewById(R.id.username);
        TextInputEditText passwordEditText = (TextInputEditText) view.findViewById(R.id.password);
        TextView forgotPassword = (TextView) view.findViewById(R.id.forgotPassword);
        AppCompatButton signInButton = (AppCompatButton) view.findViewById(R.id.buttonSignIn);
        AppCompatButton registerButton = (AppCompatButton) view.findViewById(R.id.buttonRegister);
        View headerBackground = view.findViewById(R.id.headerBackground);


        // The basic layout hides only the register button, whereas the custom layout hides the
        // whole sign-up row.
        if (!setup.realmGet$registration()) {
            registerButton.setVisibility(View.GONE);
        }

        if (!setup.realmGet$forgot_password()) {
            forgotPassword.setVisibility(View.GONE);
        }

        usernameLayout.setHint(mUsernameLabel);
        passwordLayout.setHint(mPasswordLabel);

        // The named colour lookup can return null, in which case the colorPrimary resource is used
        // instead.
        Integer colorPrimary = TWRApplication.getColorByName(context, "colorPrimary");
        if (colorPrimary == null) {
            colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
        }
        // A 40%-opaque black (alpha 0x66) is blended over the primary colour to give a darker
        // shade. The gradient therefore runs from the primary colour at the top to that darker
        // shade at the bottom.
        int shadowColor = ColorUtils.compositeColors(Color.parseColor("#66000000"), colorPrimary);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorPrimary.intValue(), shadowColor});
        // A radius of 0 keeps square corners, so the gradient fills the header edge to edge.
        gradientDrawable.setCornerRadius(0);
        headerBackground.setBackground(gradientDrawable);

        // Typing in a field clears any error shown on its layout as soon as the text changes.
        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ViewUtils.setErrorOnParentLayout(view, R.id.usernameInputLayout, null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ViewUtils.setErrorOnParentLayout(view, R.id.passwordInputLayout, null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

        // The stored values are set after the watchers are attached, so this prefill also runs
        // onTextChanged.
        usernameEditText.setText(Utils.getStringFromShared(context, "LOGIN_SHARED", "USERNAME"));
        passwordEditText.setText(Utils.getStringFromShared(context, "LOGIN_SHARED", "PASSWORD"));

        forgotPassword.setOnClickListener(v -> loginFragment.getCallback().onForgotPassword());

        // The button is marked activated, then it and both fields are handed to the fragment's
        // checkLogin.
        signInButton.setOnClickListener(v -> {
            v.setActivated(true);
            loginFragment.checkLogin(v, usernameEditText, passwordEditText);
        });

        registerButton.setOnClickListener(v -> loginFragment.getCallback().onRegister());

        // The logo is hidden while the soft keyboard is visible and shown again once it closes.
        KeyboardUtils.addKeyboardToggleListener(loginFragment.getActivity(), isVisible -> logo.setVisibility(isVisible ? View.GONE : View.VISIBLE));
    }

    /**
     * Set up the {@link LoginFragment} as a customizable login screen
     *
     * @param context        {@link Context} of the app
     * @param loginFragment  {@link LoginFragment} to link the button with
     * @param view           {@link View} to bind
     * @param setup {@link Setup} object with app data
     */
    public static void customBindView(Context context, LoginFragment loginFragment, View view, Setup setup) {
        // Besides the shared controls, the custom layout has a background image, a colour overlay
        // above it and a sign-up row.
        AppCompatImageView backgroundImageView = (AppCompatImageView) view.findViewById(R.id.backgroundImage);
        View overlayView = view.findViewById(R.id.imageOverlay);
        LogoView logo = (LogoView) view.findViewById(R.id.logo);
        TextInputLayout usernameLayout = (TextInputLayout) view.findViewById(R.id.usernameInputLayout);
        TextInputLayout passwordLayout = (TextInputLayout) view.findViewById(R.id.passwordInputLayout);
        TextInputEditText usernameEditText = (TextInputEditText) view.findViewById(R.id.username);
        TextInputEditText passwordEditText = (TextInputEditText) view.findViewById(R.id.password);
        TextView forgotPassword = (TextView) view.findViewById(R.id.forgotPassword);
        AppCompatButton signInButton = (AppCompatButton) view.findViewById(R.id.buttonSignIn);
        AppCompatButton registerButton = (AppCompatButton) view.findViewById(R.id.buttonRegister);
        LinearLayout signUpLayout = (LinearLayout) view.findViewById(R.id.loginRegister);


        if (!setup.realmGet$registration()) {
            signUpLayout.setVisibility(View.GONE);
        }

        if (!setup.realmGet$forgot_password()) {
            forgotPassword.setVisibility(View.GONE);
        }

        usernameLayout.setHint(mUsernameLabel);
        passwordLayout.setHint(mPasswordLabel);

        // The load is bound to the fragment through Glide.with, and the bitmap cross-fades into
        // the background when ready.
        Glide.with(loginFragment)
                .asBitmap()
                .load(setup.realmGet$login_background_url())
                .transition(new BitmapTransitionOptions().crossFade())
                .into(backgroundImageView);

        // Missing colour text leaves the overlay transparent. An unparsable colour also ends up
        // transparent through the catch, as does an alpha outside 0–255, which setAlphaComponent
        // rejects with the same exception. For example, "#000000" with alpha 128 gives a
        // half-transparent black overlay.
        if (!TextUtils.isEmpty(setup.realmGet$login_overlay_color())) {
            try {
                overlayView.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(setup.realmGet$login_overlay_color()), setup.realmGet$login_overlay_alpha()));
            } catch (IllegalArgumentException e) {
                overlayView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            }
        } else {
            overlayView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }

        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ViewUtils.setErrorOnParentLayout(view, R.id.usernameInputLayout, null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ViewUtils.setErrorOnParentLayout(view, R.id.passwordInputLayout, null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

        usernameEditText.setText(Utils.getStringFromShared(context, "LOGIN_SHARED", "USERNAME"));
        passwordEditText.setText(Utils.getStringFromShared(context, "LOGIN_SHARED", "PASSWORD"));

        // The input colour is applied to both edit texts and both layouts only when it is set.
        // Otherwise the layout defaults stay.
        String color = setup.realmGet$login_input_color();
        if (!TextUtils.isEmpty(color)){
            usernameEditText.changeInputColor(color);
            passwordEditText.changeInputColor(color);
            usernameLayout.changeInputColor(color);
            passwordLayout.changeInputColor(color);
        }

        // The button background and text colours are checked independently, so either can be
        // customised without the other. Both the sign-in and register buttons receive the same
        // values.
        String bckgrndClr = setup.realmGet$login_button_background_color();
        String txtClr = setup.realmGet$login_button_text_color();
        if (!TextUtils.isEmpty(bckgrndClr)){
            signInButton.setCustomBackgroundColor(bckgrndClr);
            registerButton.setCustomBackgroundColor(bckgrndClr);
        }
        if (!TextUtils.isEmpty(txtClr)){
            signInButton.setCustomTextColor(txtClr);
            registerButton.setCustomTextColor(txtClr);
        }

        // The click and keyboard handling below is the same as in the basic variant.
        forgotPassword.setOnClickListener(v -> loginFragment.getCallback().onForgotPassword());

        signInButton.setOnClickListener(v -> {
            v.setActivated(true);
            loginFragment.checkLogin(v, usernameEditText, passwordEditText);
        });

        registerButton.setOnClickListener(v -> loginFragment.getCallback().onRegister());

        KeyboardUtils.addKeyboardToggleListener(loginFragment.getActivity(), isVisible -> logo.setVisibility(isVisible ? View.GONE : View.VISIBLE));
    }
}
