/*
 * Callbacks for the login screen: forgotten password, login with credentials, and register.
 */
package re.touchwa.eventup.interfaces;

public interface LoginInterface {

    void onForgotPassword();
    void onLogin(String user, String password);
    void onRegister();
}
