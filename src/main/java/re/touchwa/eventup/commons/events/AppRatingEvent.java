package re.touchwa.eventup.commons.events;

/**
 * Event posted after the App rating is done
 */
public class AppRatingEvent {
}
