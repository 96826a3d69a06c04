/*
 * Shows the photo feed in a PhotosFragment and pairs it with a PhotosViewPresenter. The presenter
 * is started in onStart and stopped in onStop, so its work follows the activity's visible
 * lifetime. A chosen image Uri opens CreatePhotoActivity.
 */
package re.touchwa.eventup.participants.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.participants.fragment.PhotosFragment;
import re.touchwa.eventup.participants.interfaces.PhotosInterface;
import re.touchwa.eventup.participants.presenters.PhotosViewContract;
import re.touchwa.eventup.participants.presenters.PhotosViewPresenter;

public class PhotosActivity extends TWRActivity implements PhotosInterface {

    private PhotosViewContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // After recreation the fragment already in the container is reused, and a new one is
        // created only when the container is empty.
        PhotosFragment photosFragment = (PhotosFragment) mFragmentManager.findFragmentById(R.id.detail_container);
        if (photosFragment == null) {
            photosFragment = PhotosFragment.newInstance();
            mFragmentManager.beginTransaction()
                    .replace(R.id.detail_container, photosFragment)
                    .commit();
        }

        // A fresh presenter is built on each onCreate and is tied to whichever fragment instance
        // ended up in the container.
        mPresenter = new PhotosViewPresenter(this, photosFragment);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String title = "";

        if (!TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))) {
            title = getIntent().getStringExtra("TITLE");
        } else {
            title = getString(R.string.MENU_photos);
        }

        setToolbarTitle(title);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The presenter's start and stop calls are paired with onStart and onStop.
        mPresenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        mPresenter.stop();
    }

    @Override
    public void onAddPhotoFromUri(Uri imagePath) {
        Intent i = new Intent(PhotosActivity.this, CreatePhotoActivity.class);
        // The Uri is sent as a Parcelable extra under "BUNDLE_IMAGE", which CreatePhotoActivity
        // passes on to its fragment as arguments.
        i.putExtra("BUNDLE_IMAGE", imagePath);
        startActivity(i);
    }
}
