/*
 * Declares the callback invoked when an event is chosen, by its id.
 */
package re.touchwa.eventup.startup.interfaces;

public interface MultiEventInterface {
    void onEventSelected(int eventId);
}
