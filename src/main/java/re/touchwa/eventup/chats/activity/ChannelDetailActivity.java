/*
 * Hosts the channel detail screen. It reuses or creates the detail fragment, pairs it with a
 * presenter, and starts and stops the presenter with the activity's visible lifetime.
 */
package re.touchwa.eventup.chats.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.chats.fragment.ChannelDetailFragment;
import re.touchwa.eventup.chats.presenters.ChannelViewContract;
import re.touchwa.eventup.chats.presenters.ChannelViewPresenter;
import re.touchwa.eventup.commons.TWRActivity;

public class ChannelDetailActivity extends TWRActivity {
    private ChannelViewContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_channel_detail);

        // After a configuration change the fragment manager restores the fragment, so a new one
        // built from the intent extras is added only when none is found.
        ChannelDetailFragment fragment = (ChannelDetailFragment) mFragmentManager.findFragmentById(R.id.detail_container);

        if(fragment == null) {
            fragment = ChannelDetailFragment.newInstance(getIntent().getExtras());
            mFragmentManager.beginTransaction().replace(R.id.detail_container, fragment).commit();
        }

        // The presenter is rebuilt on every create, around whichever fragment instance is now in
        // the container.
        mPresenter = new ChannelViewPresenter(this, fragment);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String title = getString(R.string.MENU_channels);
        // A non-empty TITLE extra wins; otherwise the generic channels label is shown.
        setToolbarTitle(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ? getIntent().getStringExtra("TITLE") : title);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void onStart() {
        super.onStart();

        mPresenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.stop();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = mFragmentManager.findFragmentById(R.id.detail_container);
        if(fragment instanceof ChannelDetailFragment) {
            // The fragment returns false when it handled back itself, and then the activity stays
            // open.
            if(!((ChannelDetailFragment) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
