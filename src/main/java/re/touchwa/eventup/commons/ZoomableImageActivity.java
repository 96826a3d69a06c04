/*
 * Hosts a ZoomableImageFragment in R.id.detail_container, passes the launching intent's extras to
 * it as arguments, and titles the screen from the TITLE extra.
 */
package re.touchwa.eventup.commons;

import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;

public class ZoomableImageActivity extends TWRActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoomable_image);

        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, so adding one again would stack a second one.
        if(savedInstanceState == null) {
            ZoomableImageFragment fragment = new ZoomableImageFragment();
            fragment.setArguments(getIntent().getExtras());
            mFragmentManager.beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commit();
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A missing or empty TITLE extra gives an empty title.
        setToolbarTitle(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ? getIntent().getStringExtra("TITLE") : "");
        setDisplayHomeAsUpEnabled();
    }
}
