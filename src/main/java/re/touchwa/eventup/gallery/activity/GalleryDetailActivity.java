/*
 * Shows a single gallery's details by placing a GalleryDetailFragment built from the launching
 * intent's extras, such as GALLERY_ID.
 */
package re.touchwa.eventup.gallery.activity;

import android.os.Bundle;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.gallery.fragment.GalleryDetailFragment;

public class GalleryDetailActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);
        // Only on first creation; on recreation the fragment manager restores the existing
        // fragment and its arguments.
        if (savedInstanceState == null) {
            GalleryDetailFragment fragment = new GalleryDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            mFragmentManager.beginTransaction().replace(R.id.detail_container, fragment).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toolbar title is left blank on this screen.
        setToolbarTitle("");
    }

}
