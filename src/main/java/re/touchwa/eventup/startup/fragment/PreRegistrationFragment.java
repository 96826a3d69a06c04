/*
 * Collects a username, a password and a password confirmation. It passes the username and password
 * to the hosting activity through PreRegistrationInterface only when all three fields are filled
 * and the two passwords match. Each field's watcher clears that field's error as soon as its text
 * changes. checkData marks every failing field before it decides whether to call the host. The
 * host reference is set in onAttach and cleared in onDetach.
 */
package re.touchwa.eventup.startup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.AppCompatButton;
import re.touchwa.eventup.customviews.TextInputEditText;
import re.touchwa.eventup.interfaces.PreRegistrationInterface;
import re.touchwa.eventup.util.ViewUtils;

public class PreRegistrationFragment extends TWRFragment
{
    /**
     * Host callback. It is null while the fragment is detached, so checkData must only run while
     * the fragment is attached.
     */
    private PreRegistrationInterface mInterface = null;

    @Override
    public void setArguments(Bundle bundle)
    {
        super.setArguments(bundle);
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
        // Attaching to a context that lacks the interface throws immediately rather than failing
        // later on the next-button tap.
        if (!(context instanceof PreRegistrationInterface))
        {
            throw new IllegalStateException("Activity must implement PreRegistrationInterface.");
        }
        mInterface = (PreRegistrationInterface) context;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Drops the activity reference so that it is not held after detach.
        mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_pre_registration, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        TextInputEditText inputUsername = ((TextInputEditText) view.findViewById(R.id.username));
        TextInputEditText inputPassword = ((TextInputEditText) view.findViewById(R.id.password));
        TextInputEditText inputPasswordConfirmation = ((TextInputEditText) view.findViewById(R.id.passwordConfirmation));
        AppCompatButton buttonNext = ((AppCompatButton) view.findViewById(R.id.buttonNext));

        // Clears the username error on any edit. The watcher looks the layout up through getView()
        // at call time instead of capturing the view.
        inputUsername.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                ViewUtils.setErrorOnParentLayout(getView(), R.id.usernameInputLayout, null);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        inputPassword.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                ViewUtils.setErrorOnParentLayout(getView(), R.id.passwordInputLayout, null);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        inputPasswordConfirmation.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                ViewUtils.setErrorOnParentLayout(getView(), R.id.passwordConfirmationInputLayout, null);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // Marks the button activated, then validates the three current field values.
        buttonNext.setOnClickListener(v -> {
            v.setActivated(true);
            checkData(inputUsername, inputPassword, inputPasswordConfirmation);
        });
    }

    /**
     * Every check runs without stopping early, so all failing fields show their errors at once.
     * For example, an empty username and mismatched passwords are flagged together.
     */
    private void checkData(TextInputEditText pInputUsername, TextInputEditText pInputPassword, TextInputEditText pInputPasswordConfirmation)
    {
        boolean error = false;

        if(TextUtils.isEmpty(pInputUsername.getText()))
        {
            ViewUtils.setErrorOnParentLayout(getView(), R.id.usernameInputLayout, getString(R.string.ERROR_mandatory_field, getString(R.string.username)));
            error = true;
        }
        if(TextUtils.isEmpty(pInputPassword.getText()))
        {
            ViewUtils.setErrorOnParentLayout(getView(), R.id.passwordInputLayout, getString(R.string.ERROR_mandatory_field, getString(R.string.password)));
            error = true;
        }
        if(TextUtils.isEmpty(pInputPasswordConfirmation.getText()))
        {
            ViewUtils.setErrorOnParentLayout(getView(), R.id.passwordConfirmationInputLayout, getString(R.string.ERROR_mandatory_field, getString(R.string.password_confirmation)));
            error = true;
        }

        // This check runs even when the confirmation is empty. If the password is "a" and the
        // confirmation is "", the mismatch message replaces the mandatory message on the
        // confirmation layout. When both fields are empty the strings are equal, so the mandatory
        // message stays.
        if(!pInputPasswordConfirmation.getText().toString().equals(pInputPassword.getText().toString()))
        {
            ViewUtils.setErrorOnParentLayout(getView(), R.id.passwordConfirmationInputLayout, getString(R.string.ERROR_password_mismatch, getString(R.string.password), getString(R.string.password_confirmation)));
            error = true;
        }

        // The host is called only when no check failed. The values are passed as plain strings.
        if(!error)
        {
            mInterface.onCheckAttendee(pInputUsername.getText().toString(), pInputPassword.getText().toString());
        }
    }
}
