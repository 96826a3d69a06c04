/*
 * Hosts the history list. On first creation it places a HistoryFragment, given the intent's
 * extras, in the detail container, and it titles the toolbar with the "TITLE" extra or, if that is
 * missing or empty, the history menu string.
 */
package re.touchwa.eventup.certifications.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.certifications.fragment.HistoryFragment;
import re.touchwa.eventup.commons.TWRActivity;

public class HistoryActivity extends TWRActivity {

    /**
     * Life cycle
     */

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_history);

        // This runs only on first creation, because after recreation the fragment manager restores
        // the existing history fragment.
        if (bundle == null) {
            HistoryFragment fragment = new HistoryFragment();
            fragment.setArguments(getIntent().getExtras());
            mFragmentManager.beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commit();

        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String banner = getString(R.string.MENU_history);
        // A missing or empty "TITLE" extra falls back to the history menu string.
        setToolbarTitle(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ? getIntent().getStringExtra("TITLE") : banner);

        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to the superclass handling with no extra work here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
