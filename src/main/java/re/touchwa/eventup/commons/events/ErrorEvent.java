package re.touchwa.eventup.commons.events;

/**
 * Event posted when an error occurs
 */
public class ErrorEvent {

    // The exception
    public Exception exception = null;

    // The error message
    public String message = "";

    /**
     * Constructor with Exception and a custom message
     *
     * @param exception The Exception
     * @param message A text message
     */
    public ErrorEvent (Exception exception, String message) {
        // Either argument may be null; receivers should check both.
        this.exception = exception;
        this.message = message;
    }

    /**
     * Constructor with a custom message
     *
     * @param message A text message
     */
    public ErrorEvent (String message) {
        // The exception stays null here, so receivers must not assume one is attached.
        this.message = message;
    }
}
