package re.touchwa.eventup.commons.events;

import android.os.Bundle;
import android.view.View;

/**
 * Event posted to start a new Intent
 */
public class IntentEvent {

    // Name of the Activity to launch
    public String className = "";

    // Bundle object to send at the new Activity
    public Bundle bundle = null;

    // Intent flags
    public Integer flags = null;

    // Shared element
    public View sharedElement = null;

    // The name used for shared element animation
    public String sharedName = null;

    /**
     * Basic constructor
     * @param className The Activity class name
     */
    public IntentEvent (String className) {
        // Only the class name is set here; bundle, flags, sharedElement and sharedName stay null
        // until the poster fills them in.
        this.className = className;
    }
}
