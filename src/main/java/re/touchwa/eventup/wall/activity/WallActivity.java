/*
 * Hosts a WallFragment in the detail container and sets the toolbar title and Up button. The
 * fragment is added only on first creation; after recreation the fragment manager restores it, so
 * adding it again would stack a second copy.
 */
package re.touchwa.eventup.wall.activity;

import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.wall.fragment.WallFragment;

public class WallActivity extends TWRActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall);

        if (savedInstanceState == null) {
            WallFragment fragment = new WallFragment();
            mFragmentManager.beginTransaction().replace(R.id.detail_container, fragment).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //Titolo toolbar
        String title = getString(R.string.MENU_speakers);
        // Uses the intent's TITLE extra when it is non-empty, otherwise the MENU_speakers string.
        setToolbarTitle(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ? getIntent().getStringExtra("TITLE") : title);
        setDisplayHomeAsUpEnabled();
    }

}
