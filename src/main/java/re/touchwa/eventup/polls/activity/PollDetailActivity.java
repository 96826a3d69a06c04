/*
 * Hosts a PollDetailFragment that takes this activity's intent extras as its arguments. The
 * toolbar is titled from the TITLE extra, or with the default polls label.
 */
package re.touchwa.eventup.polls.activity;

import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.polls.fragment.PollDetailFragment;

public class PollDetailActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_polls);

        // The fragment is added only on first creation, so after recreation the restored fragment
        // is not swapped for a new one.
        if (savedInstanceState == null) {
            PollDetailFragment pollDetailFragment = new PollDetailFragment();
            pollDetailFragment.setArguments(getIntent().getExtras());
            mFragmentManager.beginTransaction().replace(R.id.detail_container, pollDetailFragment).commit();
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String title = getString(R.string.MENU_polls);

        // A missing or empty TITLE extra keeps the default title.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))){
            title = getIntent().getStringExtra("TITLE");
        }

        setToolbarTitle(title);
        setDisplayHomeAsUpEnabled();
    }


}
