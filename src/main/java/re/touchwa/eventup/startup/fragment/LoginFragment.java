/*
 * Login screen whose layout, custom or basic, is chosen from the setup's login_type. After the
 * view is created, this fragment, its view and the setup are passed to LoginDelegate.bindView.
 * checkLogin validates the two fields and either marks each empty one with an error or hands the
 * credentials to the host's onLogin. getCallback exposes the host interface.
 */
package re.touchwa.eventup.startup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.TextInputEditText;
import re.touchwa.eventup.delegates.LoginDelegate;
import re.touchwa.eventup.interfaces.LoginInterface;
import re.touchwa.eventup.util.ViewUtils;

public class LoginFragment extends TWRFragment {
    private LoginInterface mCallback = null;

    public LoginFragment(){}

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
        // Attaching to a host that does not implement LoginInterface throws immediately.
        if (ctx instanceof LoginInterface) {
            mCallback = (LoginInterface) ctx;
        } else throw new IllegalStateException("Activity must implement LoginInterface.");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initSetup runs first because the layout choice on the next line reads mSetup.
        initSetup();

        // The comparison ignores case, and any value other than "custom" gets the basic layout.
        if (mSetup.realmGet$login_type().equalsIgnoreCase("custom")) {
            return inflater.inflate(R.layout.fragment_login_custom, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_login_basic, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LoginDelegate.bindView(mActivity, this, view, mSetup);
    }

    public void checkLogin(View view, TextInputEditText username, TextInputEditText password) {
        final String usernameString = username.getText().toString();
        final String passwordString = password.getText().toString();
        boolean errorDetected = false;
        // Both checks always run, so two empty fields show both errors at once.
        if (TextUtils.isEmpty(usernameString)){
            errorDetected=true;
            ViewUtils.setErrorOnParentLayout(getView(), R.id.usernameInputLayout, getString(R.string.ERROR_mandatory_field, getString(R.string.username)));
        }
        if (TextUtils.isEmpty(passwordString)){
            errorDetected=true;
            ViewUtils.setErrorOnParentLayout(getView(), R.id.passwordInputLayout, getString(R.string.ERROR_mandatory_field, getString(R.string.password)));
        }

        // The view's activated state is cleared only on a validation error. On success it is left
        // as it was.
        if (!errorDetected) {
            mCallback.onLogin(usernameString, passwordString);
        } else view.setActivated(false);
    }

    /**
     * Returns null once the fragment has detached.
     */
    public LoginInterface getCallback() {
        return mCallback;
    }
}
