/*
 * Single callback that passes a username and password for checking.
 */
package re.touchwa.eventup.interfaces;

public interface PreRegistrationInterface {

    void onCheckAttendee(String username, String password);
}
