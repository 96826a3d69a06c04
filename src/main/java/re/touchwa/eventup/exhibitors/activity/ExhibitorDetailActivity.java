/*
 * Hosts the exhibitor detail screen. On a fresh start it puts an ExhibitorDetailFragment into the
 * detail container and hands it the launching intent's extras as its arguments.
 */
package re.touchwa.eventup.exhibitors.activity;

import android.os.Bundle;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.exhibitors.fragment.ExhibitorDetailFragment;

public class ExhibitorDetailActivity extends TWRActivity {

    //region Base

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitor_detail);

        // This runs only on first creation, because after a recreation the fragment manager
        // restores the existing fragment and adding another would stack a second one.
        if( savedInstanceState == null ){
            ExhibitorDetailFragment fragment = new ExhibitorDetailFragment();
            // Extras such as SPEAKER_ID and COLOR, set by ExhibitorsActivity, reach the fragment
            // unchanged.
            fragment.setArguments(getIntent().getExtras());
            mFragmentManager.beginTransaction().replace(R.id.detail_container,fragment).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    //endregion
}
