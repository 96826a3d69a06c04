/*
 * Hosts the legal notes fragment in the detail container. The toolbar title is the launching
 * intent's TITLE extra, or the legal notes menu string when that extra is missing or empty.
 */
package re.touchwa.eventup.general.activity;

import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.general.fragment.LegalNotesFragment;

public class LegalNotesActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_legal_notes);

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            LegalNotesFragment fragment = new LegalNotesFragment();
            fragment.setArguments(getIntent().getExtras());

            mFragmentManager.beginTransaction().replace(R.id.detail_container, fragment).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String title = getString(R.string.MENU_legal_notes);

        setToolbarTitle(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))
                ? getIntent().getStringExtra("TITLE") : title);

        setDisplayHomeAsUpEnabled();
    }
}
