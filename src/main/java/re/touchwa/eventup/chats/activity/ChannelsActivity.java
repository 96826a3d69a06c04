/*
 * Shows the channel list in a fragment that receives this activity's intent extras, and opens the
 * detail screen when a channel is chosen.
 */
package re.touchwa.eventup.chats.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import re.touchwa.eventup.R;
import re.touchwa.eventup.chats.fragment.ChannelsFragment;
import re.touchwa.eventup.chats.interfaces.ChannelsInterface;
import re.touchwa.eventup.commons.TWRActivity;

public class ChannelsActivity extends TWRActivity implements ChannelsInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_channels);

        // On recreation the fragment manager restores the list fragment, so it is added only on a
        // first create.
        if(savedInstanceState == null) {
            ChannelsFragment messagesFragment = new ChannelsFragment();
            messagesFragment.setArguments(getIntent().getExtras());
            mFragmentManager.beginTransaction().replace(R.id.detail_container, messagesFragment).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String title = getString(R.string.MENU_channels);
        // Uses the same TITLE fallback as the detail screen.
        setToolbarTitle(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ? getIntent().getStringExtra("TITLE") : title);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onChannelSelected(View view, int position, String title) {
        Intent intent = new Intent(this, ChannelDetailActivity.class);
        // The position argument goes in as the channel id extra, and the title becomes the detail
        // screen's toolbar title.
        intent.putExtra("BUNDLE_CHANNEL_ID", position);
        intent.putExtra("TITLE", title);
        startActivity(intent);
    }
}
