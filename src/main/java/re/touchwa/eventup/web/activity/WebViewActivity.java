/*
 * Shows a WebViewFragment in the detail container, passing it the launching intent's extras as
 * arguments, and lets that fragment consume back presses before the normal activity back behaviour
 * runs.
 */
package re.touchwa.eventup.web.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.web.fragment.WebViewFragment;

public class WebViewActivity extends TWRActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding a new one would create a duplicate.
        if (savedInstanceState == null) {
            WebViewFragment mWebViewFragment = new WebViewFragment();
            mWebViewFragment.setArguments(getIntent().getExtras());

            mFragmentManager.beginTransaction()
                .replace(R.id.detail_container, mWebViewFragment)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        Fragment f = mFragmentManager.findFragmentById(R.id.detail_container);
        // The web fragment returns false when it has handled the back press itself
        if(f instanceof WebViewFragment) {
            if (!((WebViewFragment) f).onBackPressed()) {
                return;
            }
        }
        // Reached when the container holds no WebViewFragment or the fragment did not consume the
        // press.
        super.onBackPressed();

    }
}
