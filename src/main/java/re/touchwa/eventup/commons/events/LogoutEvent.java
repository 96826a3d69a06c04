package re.touchwa.eventup.commons.events;

/**
 * User is logged out
 */
public class LogoutEvent {
}
