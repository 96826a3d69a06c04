/*
 * Renders one home-screen tile: an optional remote image or a font icon, a caption, a badge count,
 * a locked overlay and, when a start date is set, a live countdown. Style attributes seed the
 * fields at construction, and the setters only store new values. Nothing changes on screen until
 * updateView runs setupImageView, setupTextAndIcon and setupLockedView, in that order. The tile
 * image is fetched with Glide from a URL built by Router. The countdown is a CountDownTimer kept
 * in mTimer, and setStartDate, updateView and onViewRemoved manage its lifetime between them. The
 * class extends this package's FrameLayout, so that class's background handling runs first in
 * every constructor.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Date;
import java.util.Locale;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.main.adapters.TilesAdapter;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.Utils;

public class EventTileView extends FrameLayout {

    /**
     * Image key resolved through Router; an empty value means the tile shows its color and icon
     * instead of a picture.
     */
    private String tileImage            = "";
    private String tileColor            = "";
    /**
     * Alpha from 0 to 255 that replaces the alpha byte of tileColor when the tile is painted.
     */
    private int    tileAlpha            = 255;
    private String textColor            = "";
    private String text                 = "";
    private String icon                 = "";
    private String tileCrop             = "fill";
    private String tileGravity          = "";
    /**
     * Theme background color, used to repaint tileContainer when an image fills the tile.
     */
    private Integer bgColor             = Color.WHITE;
    private boolean uppercase           = false;
    /**
     * Badge count; null and 0 both hide the badge view.
     */
    private Integer badge               = null;

    private boolean mLocked = false;
    /**
     * Countdown target; null means no countdown and a 14sp caption.
     */
    private Date mStartDate = null;
    /**
     * Supplies a fallback image size from the adapter; it must be set before updateView whenever
     * tileImage is non-empty, because setupImageView dereferences it in that case.
     */
    private TilesAdapter.ViewHolder mHolder = null;
    /**
     * Running countdown, or null; while it is non-null, setupTextAndIcon does not create another
     * one.
     */
    private CountDownTimer mTimer = null;

    // tileContainer
    private RelativeLayout tileContainer;
    private RelativeLayout lockedContainer;
    private ImageView      imageView;
    private TextView       badgeView;
    private IconicsTextView iconView;
    private TextView       textView;

    public EventTileView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public EventTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public EventTileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public EventTileView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Removing any child cancels the countdown. mTimer is not cleared here, so setupTextAndIcon
     * will not start a new timer until the start date is cleared or changed.
     */
    @Override @SuppressWarnings("ConstantConditions")
    public void onViewRemoved(View child) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onViewRemoved(child);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Load attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.EventTileView, defStyleAttr, defStyleRes);

        // Renders the tile and its children through an offscreen hardware layer.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        try {
            tileImage    = a.getString(R.styleable.EventTileView_tileImage);
            tileColor    = a.getString(R.styleable.EventTileView_tileColor);
            tileAlpha    = a.getInt(R.styleable.EventTileView_tileAlpha, 255);
            textColor    = a.getString(R.styleable.EventTileView_textColor);
            text         = a.getString(R.styleable.EventTileView_text);
            icon         = a.getString(R.styleable.EventTileView_iconName);
            tileCrop     = a.getString(R.styleable.EventTileView_tileCrop);
            tileGravity  = a.getString(R.styleable.EventTileView_tileGravity);

            // If the lookup of the name background returns null, bgColor is set to white.
            bgColor = TWRApplication.getColorByName(getContext(), "background");
            if (bgColor == null) {
                bgColor = Color.WHITE;
            }
            // Each missing attribute gets a default, so later code can call string methods and
            // Color.parseColor without null checks: no image, a white tile, #4D4D4D text and the
            // fill crop.
            if (tileImage == null)   tileImage = "";
            if (tileColor == null)   tileColor = "#FFFFFF";
            if (textColor == null)   textColor = "#4D4D4D";
            if (text == null)        text      = "";
            if (icon == null)        icon      = "";
            if (tileCrop == null)    tileCrop    = "fill";
            if (tileGravity == null) tileGravity = "";
        } finally {
            a.recycle();
        }

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's views as children of the tile, so
        // removing any of them reaches onViewRemoved.
        final View root = inflater.inflate(R.layout.home_event_tile_layout, this);

        // Update views reference
        tileContainer   = root.findViewById(R.id.tileContainer);
        lockedContainer = root.findViewById(R.id.lockedContainer);
        imageView       = root.findViewById(R.id.imageView);
        badgeView       = root.findViewById(R.id.badge);
        iconView        = root.findViewById(R.id.icon);
        textView        = root.findViewById(R.id.text);
    }

    /**
     * Chooses between the plain colored tile and the image tile, and leaves imageView's visibility
     * set for setupTextAndIcon, which runs right after it.
     */
    private void setupImageView() {
        if (TextUtils.isEmpty(tileImage)) {
            if (imageView.getVisibility() != View.GONE) {
                imageView.setVisibility(View.GONE);
            }
            // Without an image the tile color goes on the container, and any earlier bitmap is
            // cleared from imageView.
            setupBackgroundColor(tileContainer);
            imageView.setImageDrawable(null);
        } else {
            // reset the tileContainer bg color
            tileContainer.setBackgroundColor(bgColor);
            if (imageView.getVisibility() != View.VISIBLE) {
                imageView.setVisibility(View.VISIBLE);
            }
            // The size comes from the first source that applies: imageView's own measured size,
            // then the holder's size, then a fresh measure of imageView when the holder gives 0 or
            // less for both. For example, an unmeasured view with a 300×200 holder passes 300×200.
            int w = mHolder.mWidth;
            int h = mHolder.mHeight;
            if (imageView.getMeasuredWidth() > 0 || imageView.getMeasuredHeight() > 0) {
                w = imageView.getMeasuredWidth();
                h = imageView.getMeasuredHeight();
            } else if (w <= 0 && h <= 0) {
                imageView.measure(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                w = imageView.getMeasuredWidth();
                h = imageView.getMeasuredHeight();
            }
            loadImageWithGlide(imageView, w, h);
            // With an image, the tile color moves from the container onto textView's background.
            setupBackgroundColor(textView);
        }
    }

    /**
     * Resolves tileImage to a URL with Router's PUBLIC_IMAGE key and loads it as a bitmap with no
     * animation, caching the decoded resource on disk. The target puts the bitmap on the view only
     * once loading succeeds.
     */
    private void loadImageWithGlide(final ImageView view, int w, int h) {
        Router router = Router.getInstance(getContext());
        String url = router.getPathForKey("PUBLIC_IMAGE", tileImage);

        Glide.with(view.getContext())
                .asBitmap()
                .apply(new RequestOptions()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        view.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so tileColor
     * must use a form such as #RRGGBB. For example, #FF0000 with tileAlpha 128 gives 0x80FF0000.
     */
    private void setupBackgroundColor(View view) {
        // apply tile background color with alpha computed
        view.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(tileColor), tileAlpha));
    }

    /**
     * Sets the caption, icon, countdown, text sizes, colors and badge from the stored fields. It
     * relies on setupImageView having already run, because the icon branch checks imageView's
     * visibility.
     */
    private void setupTextAndIcon() {
        // The text field itself is replaced, so the text stays uppercase on later calls until
        // setText stores a new value.
        if (uppercase) {
            text = text.toUpperCase(Locale.getDefault());
        }
        boolean showText = true;
        // With an image the icon is hidden, and textView's rules are rewritten only on the call
        // that hides it. RelativeLayout treats -1 as TRUE, so CENTER_IN_PARENT and
        // ALIGN_PARENT_BOTTOM are turned on.
        if (!TextUtils.isEmpty(tileImage)) {
            textView.setText(text);
            if (iconView.getVisibility() != View.GONE) {
                iconView.setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                textView.setLayoutParams(layoutParams);
            }
            // Setting showText to false lets a countdown replace the caption text without the
            // centered 24sp styling further down.
            showText = false;
        } else {
            // set icon text
            if (icon.equalsIgnoreCase("group")) {
                icon = "users";
            }

            if (imageView.getVisibility() != View.VISIBLE) {
                iconView.setVisibility(View.VISIBLE);
                textView.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Builds an Iconics icon reference with underscores turned into hyphens; for
                // example, an icon named calendar_o becomes {faw-calendar-o}.
                String iconRef = String.format("{faw-%1$s}", icon.replace("_", "-"));
                textView.setText(text);
                iconView.setText(iconRef);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, iconView.getId());
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                textView.setLayoutParams(layoutParams);

            }
        }
        // The timer is created once per start date. setStartDate drops it when the date changes,
        // so a new start date gets a timer with its own duration.
        if (mStartDate != null) {
            // show countdown progress
            if (mTimer == null) {
                // The duration is the time left until mStartDate. A date already past gives zero
                // or less, and CountDownTimer then goes straight to onFinish, which blanks the
                // caption.
                mTimer = new CountDownTimer(mStartDate.getTime() - System.currentTimeMillis(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick recomputes the remaining time from the clock instead of using
                        // millisUntilFinished, then splits the whole seconds into days, hours,
                        // minutes and seconds. For example, 90061 seconds left gives 1 day, 1
                        // hour, 1 minute and 1 second, shown as 01, 01, 01, 01.
                        long now = System.currentTimeMillis();
                        long diff = (mStartDate.getTime() - now) / 1000;
                        long days = diff / (60 * 60 * 24);
                        diff -= (days * 60 * 60 * 24);
                        long hours = diff / (60 * 60);
                        diff -= (hours * 60 * 60);
                        long minutes = diff / (60);
                        diff -= (minutes * 60);
                        long seconds = diff;

                        // The four zero-padded parts are passed to the pattern from
                        // Utils.getCountdownFormat in the order days, hours, minutes, seconds.
                        String countdown = String.format(Locale.getDefault(), Utils.getCountdownFormat(),
                                String.format(Locale.getDefault(), "%02d", days),
                                String.format(Locale.getDefault(), "%02d", hours),
                                String.format(Locale.getDefault(), "%02d", minutes),
                                String.format(Locale.getDefault(), "%02d", seconds));

                        textView.setText(countdown);
                    }

                    @Override
                    public void onFinish() {
                        textView.setText("");
                    }
                };
                mTimer.start();
            }
            // On an icon tile the countdown takes the caption's place: the rule value 0 removes
            // BELOW and ALIGN_PARENT_BOTTOM, the text is centered, the icon is hidden and the size
            // is raised to 24sp.
            if (showText) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                textView.setLayoutParams(layoutParams);

                iconView.setVisibility(View.GONE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            }
        } else {
            // Without a start date the caption goes back to 14sp; an image tile with a countdown
            // keeps whatever size it already had.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        // Both views parse textColor, so an unparseable string throws here.
        textView.setTextColor(Color.parseColor(textColor));
        iconView.setTextColor(Color.parseColor(textColor));

        // Only null and 0 hide the badge; any other value, negative ones included, goes to
        // computeBadgeView.
        if (badge == null) {
            if (badgeView.getVisibility() != View.GONE) {
                badgeView.setVisibility(View.GONE);
            }
        } else if (badge == 0) {
            if (badgeView.getVisibility() != View.GONE) {
                badgeView.setVisibility(View.GONE);
            }
        } else {
            // compute badge view
            computeBadgeView();
        }
    }

    /**
     * Shows the count and paints the badgeBackground layer of the badge_background drawable with
     * the color badgeView reports, then installs the whole layer list as the badge's background.
     */
    private void computeBadgeView() {
        // set badge value
        badgeView.setVisibility(View.VISIBLE);
        badgeView.setText(String.valueOf(badge));

        // set background color
        LayerDrawable ld = (LayerDrawable) ContextCompat.getDrawable(
                getContext(), R.drawable.badge_background);

        GradientDrawable d = (GradientDrawable) ld.findDrawableByLayerId(R.id.badgeBackground);
        d.setColor(badgeView.getComputedBgColorInt());

        badgeView.setBackground(ld);
    }

    /**
     * Visibility is changed only when it differs from the value mLocked asks for.
     */
    private void setupLockedView() {
        if (mLocked) {
            if (lockedContainer.getVisibility() != View.VISIBLE) {
                lockedContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (lockedContainer.getVisibility() != View.GONE) {
                lockedContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This setter and the ones below only store values; call updateView to put them on screen.
     */
    public void setTileImage(String tileImage) {
        this.tileImage = tileImage;
    }

    public void setTileColor(String tileColor) {
        this.tileColor = tileColor;
    }

    public void setTileAlpha(int tileAlpha) {
        this.tileAlpha = tileAlpha;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTileCrop(String tileCrop) {
        this.tileCrop = tileCrop;
    }

    public void setTileGravity(String tileGravity) {
        this.tileGravity = tileGravity;
    }

    public void setUppercase(boolean uppercase) {
        this.uppercase = uppercase;
    }

    public void setBadge(Integer badge) {
        this.badge = badge;
    }

    public void setHolder(TilesAdapter.ViewHolder holder) {
        this.mHolder = holder;
    }

    public void setLocked(boolean locked) {
        this.mLocked = locked;
    }

    /**
     * Date.equals compares milliseconds, so setting an equal date again keeps the running
     * countdown going instead of restarting it.
     */
    public void setStartDate(Date startDate) {
        if (mTimer != null && (startDate == null || !startDate.equals(mStartDate))) {
            mTimer.cancel();
            mTimer = null;
        }
        this.mStartDate = startDate;
    }

    /**
     * Applies every stored field, and also drops a timer still held after the start date was
     * cleared. The three steps must stay in this order, because setupTextAndIcon reads the
     * visibility that setupImageView leaves on imageView.
     */
    public void updateView() {
        if (mStartDate == null && mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        setupImageView();
        setupTextAndIcon();
        setupLockedView();
    }
}
