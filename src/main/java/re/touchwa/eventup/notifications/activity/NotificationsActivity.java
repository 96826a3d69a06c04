/*
 * Screen that hosts the notifications list: it places a NotificationsFragment in its detail
 * container and titles its toolbar from the launching intent.
 */
package re.touchwa.eventup.notifications.activity;

import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.notifications.fragment.NotificationsFragment;

public class NotificationsActivity extends TWRActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, so this check avoids building a fresh one over it.
        if (savedInstanceState == null) {
            // Create the notifications fragment and add it to the activity
            // using a fragment transaction.
            NotificationsFragment notificationsFragment = new NotificationsFragment();
            mFragmentManager.beginTransaction().replace(R.id.detail_container, notificationsFragment).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String menuTitle = getString(R.string.MENU_notifications);
        // A non-empty "TITLE" extra wins; a missing or empty one falls back to the notifications
        // menu label.
        String title = !TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ? getIntent().getStringExtra("TITLE") : menuTitle;
        setToolbarTitle(title);
        setDisplayHomeAsUpEnabled();
    }
}
