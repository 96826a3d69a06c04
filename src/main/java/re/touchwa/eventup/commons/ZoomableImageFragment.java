/*
 * Shows the image at the URL passed under BUNDLE_URL in a zoomable image view and loads it as a
 * bitmap with Glide while a progress bar is visible. The URL is taken from the arguments, written
 * to the saved state, and read back from it when the view is recreated. When there is no URL, the
 * host activity is closed instead.
 */
package re.touchwa.eventup.commons;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.ProgressBar;
import re.touchwa.eventup.customviews.TouchImageView;

public class ZoomableImageFragment extends TWRFragment {
    private String mUrl = "";

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must not be null here; a missing key leaves the URL empty, which later closes the
        // activity.
        mUrl = args.getString("BUNDLE_URL", "");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("BUNDLE_URL", mUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zoomable_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A saved URL takes precedence over the one from the arguments.
        if(savedInstanceState != null) mUrl = savedInstanceState.getString("BUNDLE_URL", "");

        if(TextUtils.isEmpty(mUrl)) {
            // There is nothing to show, so the host activity is finished and bindView is skipped.
            getActivity().finish();
            return;
        }

        bindView(view);
    }

    private void bindView(View view) {
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        final TouchImageView touchImage = view.findViewById(R.id.touchImage);
        // Zoom is limited to between 0.75x and 5x.
        touchImage.setMaxZoom(5f);
        touchImage.setMinZoom(0.75f);
        // Removes this exact substring from the URL before loading; a URL with other values in
        // that segment is left unchanged.
        mUrl = mUrl.replace(",h_703,r_0,w_655","");
        // The placeholder shows while the image loads and again if loading fails.
        Glide.with(this)
                .asBitmap()
                .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.img_gallery_placeholder)
                        .error(R.drawable.img_gallery_placeholder))
                .load(mUrl)
                .into(new BitmapImageViewTarget(touchImage) {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On failure the image view is still shown, so the error placeholder
                        // replaces the progress bar.
                        progressBar.setVisibility(View.GONE);
                        touchImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The progress bar is hidden before super puts the bitmap into the view.
                        progressBar.setVisibility(View.GONE);
                        touchImage.setVisibility(View.VISIBLE);
                        super.onResourceReady(resource, transition);
                    }
                });
    }
}
