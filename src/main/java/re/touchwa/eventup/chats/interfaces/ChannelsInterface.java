/*
 * Callback reporting a chosen channel's view, list position and id.
 */
package re.touchwa.eventup.chats.interfaces;

import android.view.View;

public interface ChannelsInterface {
    void onChannelSelected(View view, int position, String channelId);
}
