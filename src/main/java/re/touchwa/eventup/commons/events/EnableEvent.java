package re.touchwa.eventup.commons.events;

/**
 * Event posted when a view is enabled or not
 */
public class EnableEvent {

    /**
     * True when the view should be enabled, false when it should be disabled.
     */
    public boolean enable = false;

    public EnableEvent (boolean enable) {
        this.enable = enable;
    }
}
