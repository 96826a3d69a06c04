/*
 * Menu-item callback that also carries an arbitrary object and returns a boolean.
 */
package re.touchwa.eventup.interfaces;

import android.view.MenuItem;

public interface OnPopupMenuItemClickListener {

    boolean onMenuItemClick(MenuItem item, Object object);
}
