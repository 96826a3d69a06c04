/*
 * Hosts a ClassificationWebViewFragment in the detail container. The fragment gets the launching
 * intent's extras as its arguments, and it may intercept the back button.
 */
package re.touchwa.eventup.classifications.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import re.touchwa.eventup.R;
import re.touchwa.eventup.classifications.fragment.ClassificationWebViewFragment;
import re.touchwa.eventup.commons.TWRActivity;

public class ClassificationWebViewActivity extends TWRActivity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_info_detail);

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, which is left in place.
        if (savedInstanceState == null) {
            ClassificationWebViewFragment fragment = new ClassificationWebViewFragment();
            fragment.setArguments( getIntent().getExtras() );

            mFragmentManager.beginTransaction()
                    .replace( R.id.detail_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState ) {
        super.onPostCreate( savedInstanceState );
    }

    @Override
    public void onBackPressed(){
        Fragment fragment = mFragmentManager.findFragmentById(R.id.detail_container);
        if (fragment instanceof ClassificationWebViewFragment) {
            // A false result means the fragment handled back itself, and the activity stays open.
            if (!((ClassificationWebViewFragment) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
