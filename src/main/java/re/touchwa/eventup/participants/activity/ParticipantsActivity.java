/*
 * Shows the participants list inside a ParticipantsFragment and titles the toolbar from the
 * "TITLE" extra, falling back to the participants menu string.
 */
package re.touchwa.eventup.participants.activity;

import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.participants.fragment.ParticipantsFragment;

public class ParticipantsActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_participants);

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it.
        if (savedInstanceState == null) {
            ParticipantsFragment fragment = new ParticipantsFragment();
            mFragmentManager.beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String title = "";

        // An empty or missing "TITLE" extra falls back to the localized participants label.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))) {
            title = getIntent().getStringExtra("TITLE");
        } else {
            title = getString(R.string.MENU_participants);
        }

        setToolbarTitle(title);
        setDisplayHomeAsUpEnabled();
    }
}
