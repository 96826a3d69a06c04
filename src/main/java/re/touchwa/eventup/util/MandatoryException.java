/*
 * Checked exception carrying a message and the View it concerns.
 */
package re.touchwa.eventup.util;

import android.view.View;

public class MandatoryException extends Exception {

    public View view;

    public MandatoryException(String msg, View view) {
        super(msg);
        this.view = view;
    }
}
