/*
 * Row-click callback that receives the clicked view and its adapter position.
 */
package re.touchwa.eventup.interfaces;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
