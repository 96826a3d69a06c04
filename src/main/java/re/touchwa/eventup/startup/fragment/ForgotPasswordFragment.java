/*
 * Forgot-password screen: a header with a gradient from the primary colour down to a darker shade,
 * an email field and a send button. Tapping the button marks it activated and checks that the
 * email is not empty. An empty email shows an error on the field's layout and clears the button's
 * activated state. A filled email is handed to the host's onForgotPassword. Typing clears the
 * error, and the logo is hidden while the soft keyboard is showing.
 */
package re.touchwa.eventup.startup.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.AppCompatButton;
import re.touchwa.eventup.customviews.LogoView;
import re.touchwa.eventup.customviews.TextInputEditText;
import re.touchwa.eventup.startup.interfaces.ForgotPasswordInterface;
import re.touchwa.eventup.util.KeyboardUtils;
import re.touchwa.eventup.util.ViewUtils;

public class ForgotPasswordFragment extends TWRFragment {
    private ForgotPasswordInterface mInterface;

    public ForgotPasswordFragment(){}

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Attaching to a host that does not implement the interface throws immediately.
        if (ctx instanceof ForgotPasswordInterface) {
            mInterface = (ForgotPasswordInterface) ctx;
        } else throw new IllegalStateException("Activity must implement ForgotPasswordInterface.");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final LogoView logo = view.findViewById(R.id.logo);
        final TextInputEditText email = view.findViewById(R.id.email);
        final AppCompatButton button = view.findViewById(R.id.buttonSend);
        final View headerBackground = view.findViewById(R.id.headerBackground);

        // Falls back to the resource colour when the application lookup returns null.
        Integer colorPrimary = TWRApplication.getColorByName(mActivity, "colorPrimary");
        if (colorPrimary == null) colorPrimary = getResources().getColor(R.color.colorPrimary);
        // Laying 0x66 (102 of 255, 40%) black over the primary colour darkens it. For example,
        // white becomes #999999, since 255 × 0.6 = 153.
        final int overlayColor = ColorUtils.compositeColors(Color.parseColor("#66000000"), colorPrimary); // add black with 40% alpha

        final GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {colorPrimary, overlayColor});
        gradientDrawable.setCornerRadius(0f);

        headerBackground.setBackground(gradientDrawable);

        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit clears the field error, including edits that leave the field empty.
                ViewUtils.setErrorOnParentLayout(getView(), R.id.emailInputLayout, null);
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

        button.setOnClickListener(view1 -> {
            // The activated state is reset only when validation fails. On success it stays set
            // while the host handles the request.
            view1.setActivated(true);
            checkEmail(view1, email);
        });

        //Adjusting view based on keyboard visibility
        KeyboardUtils.addKeyboardToggleListener(getActivity(), isVisible -> logo.setVisibility(isVisible ? View.GONE : View.VISIBLE));
    }

    /*
    Verification of the entered e-mail
     */
    private void checkEmail(View view, TextInputEditText email) {
        final String username = email.getText().toString();
        boolean errorDetected = false;

        // Only emptiness is checked here. Any other content is passed to the host as typed.
        if (TextUtils.isEmpty(username)){
            errorDetected=true;
            ViewUtils.setErrorOnParentLayout(getView(), R.id.emailInputLayout, getString(R.string.ERROR_mandatory_field, getString(R.string.email)));
        }

        if (!errorDetected) {
            mInterface.onForgotPassword(username);
        } else view.setActivated(false);
    }

}
