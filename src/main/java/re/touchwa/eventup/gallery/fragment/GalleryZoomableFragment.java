/*
 * Shows one gallery image full-size in a pinch-zoomable view. The gallery id comes from the
 * arguments or the saved state, and the activity finishes when it is missing. The item is read
 * from Realm and its detail image is loaded with Glide. A progress bar is shown until the load
 * succeeds or fails, and the image view is revealed in both cases.
 */
package re.touchwa.eventup.gallery.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.realm.Realm;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.TouchImageView;
import re.touchwa.eventup.models.Gallery;

public class GalleryZoomableFragment extends TWRFragment {

    /**
     * -1 means no id was supplied.
     */
    private int mGalleryId = -1;
    private Gallery mGallery = null;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Assumes args is non-null. Without the key the id stays -1.
        mGalleryId = args.getInt("GALLERY_ID", -1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated fragment can read it back in onViewCreated.
        outState.putInt("GALLERY_ID", mGalleryId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery_zoomable, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // A saved id takes precedence over the one from the arguments.
            mGalleryId = savedInstanceState.getInt("GALLERY_ID", -1);
        }

        // Without an id there is nothing to show, so the host activity closes.
        if (mGalleryId == -1) {
            getActivity().finish();
            return;
        }

        final Realm realm = Realm.getDefaultInstance();
        mGallery = realm.where(Gallery.class).equalTo("id", mGalleryId).findFirst();
        realm.close();

        bindView(view);
    }

    private void bindView(View view) {
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        final TouchImageView imageView = (TouchImageView) view.findViewById(R.id.galleryImage);
        // Zoom is limited to 0.75x–5x, so the image can shrink slightly below its fitted size.
        imageView.setMaxZoom(5f);
        imageView.setMinZoom(0.75f);

        Glide.with(this).asBitmap()
                .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.img_gallery_placeholder)
                        .error(R.drawable.img_gallery_placeholder))
                .load(mGallery.realmGet$detail())
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Called before super so the view is visible when the bitmap is set.
                        progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        super.onResourceReady(resource, transition);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });
    }
}
