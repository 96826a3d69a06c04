/*
 * Hosts a CreditsFragment in detail_container and passes the launching intent's extras to it as
 * arguments. The toolbar title comes from the "TITLE" extra, or from the credits string when that
 * extra is missing or empty. Back presses first let the fragment step back through its own
 * history. The activity closes only when the fragment reports it cannot go back.
 */
package re.touchwa.eventup.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.main.fragment.CreditsFragment;

public class CreditsActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_credits);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, so a second copy is never stacked.
        if (savedInstanceState == null) {
            Fragment fragment = new CreditsFragment();
            Bundle arguments = getIntent().getExtras();
            fragment.setArguments(arguments);

            // The "credits" tag is how onBackPressed finds this fragment again.
            mFragmentManager.beginTransaction()
                    .replace(R.id.detail_container, fragment, "credits")
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String defaultTitle = getString(R.string.MENU_credits);
        String title = (!TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ? getIntent().getStringExtra("TITLE") : defaultTitle);
        setToolbarTitle(title);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onBackPressed() {
        // The lookup returns null if the fragment was never added, and normal back handling then
        // applies.
        Fragment setupFragment = mFragmentManager.findFragmentByTag("credits");

        if (setupFragment != null) {
            if (setupFragment instanceof CreditsFragment) {
                CreditsFragment creditsFragment = (CreditsFragment) setupFragment;

                if (creditsFragment.canGoBack()) {
                    creditsFragment.goBack();
                } else {
                    super.onBackPressed();
                }

            } else {
                super.onBackPressed();
            }

        } else {
            super.onBackPressed();
        }
    }
}
