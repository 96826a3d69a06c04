/*
 * Draws the image clipped to a circle inscribed in the padded content area, then strokes an
 * optional ring on top. The ring's width is fixed in pixels at construction from the screen
 * density. setBorderColor changes only the ring colour and triggers a redraw.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view that shows its image cropped to the largest centred circle, with a 2dp ring around
 * it (transparent until setBorderColor is called).
 */
public class CircleImageView extends AppCompatImageView {

    private static final float BORDER_WIDTH_DP = 2f;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The image fills the circle whatever its proportions.
        setScaleType(ScaleType.CENTER_CROP);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The width is 2dp in pixels, so on a density-3 screen the stroke is 6px.
        mBorderPaint.setStrokeWidth(BORDER_WIDTH_DP * getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(Color.TRANSPARENT);
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre and radius use the content box inside the padding. For example, a 100x60 view
        // with 10px padding on every side has an 80x40 box, centre (50, 30) and radius 20.
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // A view with no content area draws nothing at all, not even the image.
        if (radius <= 0) {
            return;
        }

        mClipPath.reset();
        mClipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        // Restoring the canvas drops the clip, so drawing done after this on the same canvas is
        // not limited to the circle.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);

        // The ring is drawn inside the circle's edge so it is not cut off.
        float strokeWidth = mBorderPaint.getStrokeWidth();
        // A transparent ring, the default, is skipped. With radius 20 and a 6px stroke, the ring
        // is centred on radius 17 and covers 14 to 20.
        if (Color.alpha(mBorderPaint.getColor()) > 0 && strokeWidth > 0) {
            canvas.drawCircle(centerX, centerY, radius - strokeWidth / 2f, mBorderPaint);
        }
    }
}
