/*
 * Callback for reply clicks, with the position, current selected ids and checked state.
 */
package re.touchwa.eventup.polls.interfaces;

import android.view.View;

public interface PollReplyInterface {

    void onItemClick(View view, int position, int[] selectedIds, boolean checked);

}
