/*
 * Hosts the info detail fragment, passing it the intent extras as arguments, and lets that
 * fragment decide whether a back press goes through.
 */
package re.touchwa.eventup.infos.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.infos.fragment.InfoDetailFragment;

public class InfoDetailActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info_detail);

        // Skipped on recreation because the fragment manager already restores the fragment.
        if (savedInstanceState == null) {
            InfoDetailFragment fragment = new InfoDetailFragment();
            fragment.setArguments(getIntent().getExtras());

            mFragmentManager.beginTransaction().replace(R.id.detail_container, fragment).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = mFragmentManager.findFragmentById(R.id.detail_container);
        // A false return from the fragment consumes the back press. A true return, or any other
        // fragment in the container, falls through to the default handling.
        if (fragment instanceof InfoDetailFragment && !((InfoDetailFragment) fragment).onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }
}
