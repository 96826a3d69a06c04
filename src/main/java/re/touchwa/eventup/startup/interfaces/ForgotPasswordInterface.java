/*
 * Declares the callback for a forgot-password request carrying an email address.
 */
package re.touchwa.eventup.startup.interfaces;

public interface ForgotPasswordInterface {
    void onForgotPassword(String email);
}
