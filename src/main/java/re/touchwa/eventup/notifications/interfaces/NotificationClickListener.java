/*
 * Callbacks for a tapped notification row and for a tapped link inside one.
 */
package re.touchwa.eventup.notifications.interfaces;

import android.view.View;

public interface NotificationClickListener {
    void onItemClick(View view, int index);
    void onNotificationUrlClick(String url);
}
