/*
 * Shows a full-screen image dialog that opens and closes with a circular reveal centred near a
 * tapped view, and lets the user share the image it shows. showDialogWithParams builds the dialog,
 * loads the image into it with Glide, and routes the show event, close icon and back key to
 * dialogCircularReveal. The share item goes through createShareIntent, which saves the image
 * view's current bitmap as a PNG and wraps its URI in a send intent. Saving and starting the
 * chooser both use the static mContext kept from the first getInstance call.
 */
package re.touchwa.eventup.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.codetail.animation.ViewAnimationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.customviews.Toolbar;

public class EffectsUtils {

    public static EffectsUtils mInstance;
    public static Context mContext;

    private EffectsUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the instance lazily on the first call. Later calls ignore their context, so mContext
     * stays the one passed first.
     */
    public static EffectsUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new EffectsUtils(context);
        }

        return mInstance;
    }

    /**
     * layoutRes must hold views with ids dialogToolbar, imageView and dialog, since they are
     * looked up and cast without checks. view is the anchor the reveal circle grows from and
     * shrinks back to.
     */
    public void showDialogWithParams(final TWRActivity activity, final Integer color, final View view, String imageUrl, int layoutRes) {
        final View dialogView = View.inflate(activity, layoutRes, null);
        final Dialog dialog = new Dialog(activity, R.style.TWRAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);

        final Toolbar toolbar = (Toolbar) dialog.findViewById(R.id.dialogToolbar);
        final AppCompatImageView imageView = (AppCompatImageView) dialog.findViewById(R.id.imageView);

        // The placeholder and error image are the same drawable, so sharing works with whatever
        // the view holds when the item is tapped, loaded image or placeholder.
        Glide.with(activity)
                .asBitmap()
                .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.img_gallery_placeholder)
                        .error(R.drawable.img_gallery_placeholder))
                .load(imageUrl).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                imageView.setImageBitmap(resource);
                super.setResource(resource);
            }

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(bitmap);

                super.onResourceReady(bitmap, transition);
            }
        });

        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        toolbar.setOnMenuItemClickListener(item -> {

            // Only the share item is handled. If no URI could be made, an ErrorEvent goes to the
            // default bus and the click counts as consumed.
            if (item.getItemId() == R.id.menu_item_share) {
                Intent shareIntent = createShareIntent(imageView);

                if (shareIntent == null) {
                    EventBus.getDefault().post(new ErrorEvent(mContext.getString(R.string.general_error)));
                    return true;
                }

                mContext.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }

            return false;
        });

        toolbar.inflateMenu(R.menu.menu_share);

        try {
            // MULTIPLY over the white close icon yields the given color. A null color fails on
            // unboxing, and the catch leaves the icon untinted.
            toolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
        }

        try {
            toolbar.updateMenuColor(color);
        } catch (Exception e) {
        }

        toolbar.setNavigationOnClickListener(v -> {
            dialogCircularReveal(dialogView, view, false, dialog);
        });

        dialog.setOnShowListener(d -> {
            dialogCircularReveal(dialogView, view, true, dialog);
        });

        dialog.setOnKeyListener((d, keyCode, e) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialogCircularReveal(dialogView, view, false, dialog);
                return true;
            }

            return false;
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21. If the theme lookup gives null, the
            // status bar keeps its color.
            Integer colorInt = TWRApplication.getColorByName(activity, "colorPrimary");
            if (colorInt != null) {
                dialog.getWindow().setStatusBarColor(colorInt);
            }
        }

        dialog.show();
    }

    /**
     * Grows (show true) or shrinks (show false) the view with id dialog over 700 ms. When
     * shrinking, the dialog is dismissed only when the animation ends, so the shrink plays out
     * first.
     */
    public static void dialogCircularReveal(final View mView, final View view, boolean show, final Dialog dialog) {
        final View dialogView = mView.findViewById(R.id.dialog);
        int cx = dialogView.getWidth();
        int cy = dialogView.getHeight();

        final int[] to = new int[2];
        view.getLocationOnScreen(to);
        // The diagonal covers the whole view from any point inside it. A 1080x1920 view gives
        // hypot 2202.9, which truncates to 2202.
        int finalRadius = (int) Math.hypot(cx, cy);
        // The centre is the anchor's horizontal middle, half its height above its top edge, in
        // screen coordinates. An anchor at (100, 500) sized 200x100 gives left 200 and top 450.
        int left = to[0] + (view.getWidth() / 2);
        int top = to[1] - (view.getHeight() / 2);

        if (show) {
            Animator animator = ViewAnimationUtils.createCircularReveal(dialogView, left, top, 0, finalRadius);
            dialogView.setVisibility(View.VISIBLE);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(700);
            animator.start();
        } else {
            Animator animator = ViewAnimationUtils.createCircularReveal(dialogView, left, top, finalRadius, 0);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    dialog.dismiss();
                    dialogView.setVisibility(View.INVISIBLE);
                }
            });

            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(700);
            animator.start();
        }
    }

    private Intent createShareIntent(ImageView image) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        Uri uri = getBitmapFromImageView(image);

        if (uri == null)
            return null;

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return shareIntent;
    }

    private Uri getBitmapFromImageView(ImageView imageView) {
        // Only BitmapDrawable content can be saved. Any other drawable, or a failed write (only
        // logged), returns null.
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

            Uri bmpUri = null;

            try {
                // The millisecond timestamp gives each share a new file in the app's external
                // pictures folder. Earlier files are not removed.
                File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    bmpUri = FileProvider.getUriForFile(mContext, "re.touchwa.novityLab", file);
                } else {
                    bmpUri = Uri.fromFile(file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bmpUri;

        }

        return null;
    }
}
