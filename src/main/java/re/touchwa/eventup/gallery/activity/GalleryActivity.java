/*
 * Hosts the gallery list screen: it attaches a GalleryFragment, binds it to a
 * GalleryViewPresenter, and ties the presenter's start and stop to the activity's visibility. When
 * a gallery is picked it opens either the detail or the zoomable screen, depending on a setup
 * flag, passing the gallery id and current title.
 */
package re.touchwa.eventup.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.gallery.fragment.GalleryFragment;
import re.touchwa.eventup.gallery.interfaces.GalleryInterface;
import re.touchwa.eventup.gallery.presenters.GalleryViewContract;
import re.touchwa.eventup.gallery.presenters.GalleryViewPresenter;

public class GalleryActivity extends TWRActivity implements GalleryInterface {

    private GalleryViewContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // After a configuration change the fragment manager restores the old fragment; reusing it
        // avoids stacking a second copy in the container.
        GalleryFragment fragment = (GalleryFragment) mFragmentManager.findFragmentById(R.id.detail_container);
        if (fragment == null) {
            fragment = GalleryFragment.newInstance();
            mFragmentManager.beginTransaction().replace(R.id.detail_container, fragment).commit();
        }
        // A fresh presenter is built on every creation, bound to whichever fragment ended up in
        // the container.
        mPresenter = new GalleryViewPresenter(this, fragment);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String featureTitle = this.getString(R.string.MENU_gallery);
        // The "TITLE" extra wins when non-empty; otherwise the localized gallery menu label is
        // shown.
        setToolbarTitle(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ? getIntent().getStringExtra("TITLE") : featureTitle);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // start and stop are paired with onStart and onStop, so the presenter only works while the
        // screen is visible.
        mPresenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.stop();
    }

    @Override
    public void onGallerySelected(final View anchor, int id) {
        Intent intent = new Intent(this, GalleryDetailActivity.class);
        // When the setup flag is set, the single zoomable view replaces the detail view.
        if (mSetup.realmGet$gallery_detail_single()) {
            intent = new Intent(this, GalleryZoomableActivity.class);
        }
        intent.putExtra("GALLERY_ID", id);
        intent.putExtra("TITLE", getToolbarTitle());
        // The tapped view is shared with the new screen under the transition name "galleryImage".
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, anchor, "galleryImage").toBundle());
    }

}
