/*
 * Shows a gallery in a zoomable view by placing a GalleryZoomableFragment that receives the
 * launching intent's extras, and sets the toolbar title from the intent.
 */
package re.touchwa.eventup.gallery.activity;

import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.gallery.fragment.GalleryZoomableFragment;

public class GalleryZoomableActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the gallery list layout, which supplies the detail_container slot.
        setContentView(R.layout.activity_gallery);
        if (savedInstanceState == null) {
            GalleryZoomableFragment fragment = new GalleryZoomableFragment();
            // Extras such as GALLERY_ID reach the fragment as its arguments.
            fragment.setArguments(getIntent().getExtras());
            mFragmentManager.beginTransaction().replace(R.id.detail_container, fragment).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String featureTitle = this.getString(R.string.MENU_gallery);
        // Falls back to the gallery menu label when the "TITLE" extra is empty or absent.
        setToolbarTitle(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ? getIntent().getStringExtra("TITLE") : featureTitle);
        setDisplayHomeAsUpEnabled();
    }

}
