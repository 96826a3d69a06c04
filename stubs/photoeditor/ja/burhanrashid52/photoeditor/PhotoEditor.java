// Stand-in for PhotoEditor (not served here): adds image overlays, centred, on a PhotoEditorView
// (a click on an overlay removes it) and saves the view, source and overlays, as one bitmap.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditor {
    private final Context context;
    private final PhotoEditorView photoEditorView;
    private final List<View> addedViews = new ArrayList<>();
    private OnPhotoEditorListener onPhotoEditorListener;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        photoEditorView = builder.photoEditorView;
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        // Brush drawing is not supported here.
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        this.onPhotoEditorListener = onPhotoEditorListener;
    }

    public void addImage(Bitmap image) {
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(image);
        // A plain click removes the overlay; in the library, removal goes through a close icon on
        // the overlay's frame.
        imageView.setOnClickListener(view -> {
            photoEditorView.removeView(view);
            addedViews.remove(view);
            if (onPhotoEditorListener != null) {
                onPhotoEditorListener.onRemoveViewListener(addedViews.size());
            }
        });
        photoEditorView.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addedViews.add(imageView);
        if (onPhotoEditorListener != null) {
            onPhotoEditorListener.onAddViewListener(ViewType.IMAGE, addedViews.size());
        }
    }

    public void saveAsBitmap(OnSaveBitmap onSaveBitmap) {
        int width = photoEditorView.getWidth();
        int height = photoEditorView.getHeight();
        if (width <= 0 || height <= 0) {
            onSaveBitmap.onFailure(new IllegalStateException("The photo editor view is not laid out."));
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawn and delivered synchronously on the calling thread; the library builds the bitmap
        // in a background task before calling back.
        photoEditorView.draw(new Canvas(bitmap));
        onSaveBitmap.onBitmapReady(bitmap);
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView photoEditorView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.photoEditorView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            // Overlays are not moved or scaled here.
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
