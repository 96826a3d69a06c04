package re.touchwa.eventup.commons.events;

/**
 * Event posted to reload an object
 */
public class ReloadEvent {

    public int objectId;
    public String message;

    /**
     * Basic constructor
     *
     * @param objectId   The object ID
     * @param message   The message
     */
    public ReloadEvent(int objectId, String message) {
        // objectId tells receivers which object to reload; message may be null.
        this.objectId = objectId;
        this.message = message;
    }
}
