/*
 * Themes the app bar when it is built, from the Setup record whose id matches the event id stored
 * in shared preferences and is read through Realm. When the record exists, the primary color
 * becomes the background at the bg_alpha attribute, and textColorPrimary colors the title,
 * subtitle, navigation, overflow, collapse and menu icons. If the record enables a toolbar logo,
 * the toolbar loads the logo with Picasso, acting as its own Target, and onBitmapLoaded scales the
 * image to its measured height. Reflection helpers expose the private title and subtitle views so
 * setFontFamily can set their typefaces. setToolbarColorsInBaseOfMultiEventSetup applies the same
 * scheme from hex strings.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.realm.Realm;

import java.lang.reflect.Field;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.models.MultiEventSetup;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.util.Utils;

public class Toolbar extends android.support.v7.widget.Toolbar implements Target {

    /**
     * Copied from the Setup record in init and read only there, together with the bg_toolbar_logo
     * attribute.
     */
    private boolean useLogoInToolbar = false;

    public Toolbar(Context context) {
        super(context);
        if (!isInEditMode()){
            init(context, null, 0);
        }
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()){
            init(context, attrs, 0);
        }
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()){
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        TypedArray array = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.TWRBackground,
                        defStyle, 0);

        int alpha = 255;
        boolean mApplyLogo = true;

        try {
            // An alpha of 255 keeps the background fully opaque unless bg_alpha lowers it.
            alpha = array.getInt(R.styleable.TWRBackground_bg_alpha, 255);
            mApplyLogo = array.getBoolean(R.styleable.TWRBackground_bg_toolbar_logo, true);

        } finally {
            array.recycle();
        }

        // Everything read from the Setup record has to happen before realm.close at the end of
        // init, because the record cannot be used once the instance is closed.
        Realm realm = Realm.getDefaultInstance();

        Setup setup = realm
                .where(Setup.class)
                .equalTo("id", Integer.valueOf(Utils.getEventIdFromShared(context)))
                .findFirst();

        if (setup != null) {

            useLogoInToolbar = setup.realmGet$toolbar_logo();

            Integer colorPrimary = TWRApplication.getColorByName(context, "colorPrimary");
            Integer textColorPrimary = TWRApplication.getColorByName(context, "textColorPrimary");

            if (colorPrimary != null) {
                // For example, bg_alpha 128 gives a half-transparent primary background.
                Integer mBackgroundColorInt = ColorUtils.setAlphaComponent(colorPrimary, alpha);
                setBackgroundColor(mBackgroundColorInt);
            }

            if (textColorPrimary != null) {
                setTitleTextColor(textColorPrimary);
                // The subtitle uses the title color at alpha 195 of 255.
                setSubtitleTextColor(ColorUtils.setAlphaComponent(textColorPrimary, 195));

                if (getNavigationIcon() != null) {
                    // MULTIPLY multiplies the icon's own colors by the given color, so a white
                    // icon comes out exactly in that color.
                    getNavigationIcon().setColorFilter(textColorPrimary, PorterDuff.Mode.MULTIPLY);
                }
                if (getOverflowIcon() != null) {
                    getOverflowIcon().setColorFilter(textColorPrimary, PorterDuff.Mode.MULTIPLY);
                }

                // The collapse button of an expanded action view lives in private fields and is
                // tinted by reflection.
                overrideCollapseItemColor(textColorPrimary);

                // Only items already in the menu at construction are tinted. Menus filled in later
                // need updateMenuColor.
                if (getMenu() != null) {
                    Menu menu = getMenu();
                    for (int i = 0; i < menu.size(); i++) {
                        MenuItem item = menu.getItem(i);
                        MenuItemCompat.setIconTintList(item, ColorStateList.valueOf(textColorPrimary));
                    }
                }
            }

            // The logo is shown only when both the Setup record and the bg_toolbar_logo attribute
            // allow it.
            if (useLogoInToolbar && mApplyLogo) {
                try {
                    String mToolbarLogoUrl = setup.realmGet$logo();

                    if (!TextUtils.isEmpty(mToolbarLogoUrl)) {
                        //setup insets in toolbar
                        setContentInsetsRelative((int) this.getResources().getDimension(R.dimen.contentInsetStart),0);
                        setContentInsetStartWithNavigation((int) this.getResources().getDimension(R.dimen.contentInsetStart));
                        // The loaded bitmap arrives in onBitmapLoaded because this toolbar is the
                        // Picasso Target.
                        Picasso.with(context)
                                .load(mToolbarLogoUrl)
                                .noFade()
                                .noPlaceholder()
                                .into(Toolbar.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Without a Setup record, the toolbar falls back to resource colors and tints no
            // icons.
            setBackgroundResource(R.color.colorPrimary);
            setTitleTextColor(getResources().getColor(R.color.bsp_text_color_primary_dark));
        }

        realm.close();
    }

    /**
     * Returns null when the private field cannot be read or holds nothing. setFontFamily checks
     * for null before using the result.
     */
    public AppCompatTextView getTitleTextView() {
        Field f1;
        AppCompatTextView title = null;
        try {
            f1 = android.support.v7.widget.Toolbar.class.getDeclaredField("mTitleTextView");
            f1.setAccessible(true);
            title = (AppCompatTextView ) f1.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    public AppCompatTextView getSubTitleTextView() {
        Field f2;
        AppCompatTextView subtitle = null;
        try {
            f2 = android.support.v7.widget.Toolbar.class.getDeclaredField("mSubtitleTextView");
            f2.setAccessible(true);
            subtitle = (AppCompatTextView ) f2.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return subtitle;
    }

    /**
     * Re-tints the menu icons that exist now with textColorPrimary, for menus filled after
     * construction. Nothing happens if the color does not resolve.
     */
    public void updateMenuColor(){
        Integer textColorPrimary = TWRApplication.getColorByName(getContext(), "textColorPrimary");

        if (textColorPrimary != null && getMenu() != null) {
            Menu menu = getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                MenuItemCompat.setIconTintList(item, ColorStateList.valueOf(textColorPrimary));
            }
        }
    }

    /**
     * Same as the lookup version, but with an explicit color. A null color leaves the icons as
     * they are.
     */
    public void updateMenuColor(Integer iconColor) {

        if (iconColor != null && getMenu() != null) {
            Menu menu = getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                MenuItemCompat.setIconTintList(item, ColorStateList.valueOf(iconColor));
            }
        }
    }

    /**
     * The title gets the app font in the "bold" style and the subtitle in "regular". Each is
     * skipped when its view cannot be reached.
     */
    public void setFontFamily(Context context) {

        String fontFamily = TWRApplication.getFontFamily(context);

        AppCompatTextView title = getTitleTextView();
        AppCompatTextView subtitle = getSubTitleTextView();
        if (title != null) {
            Typeface loaded = Utils
                    .loadFontInBaseOfSetup(context, title.getTypeface(), fontFamily, "bold");

            title.setTypeface(loaded);
        }
        if (subtitle != null) {

            Typeface loadedSub = Utils
                    .loadFontInBaseOfSetup(context, subtitle.getTypeface(), fontFamily, "regular");

            subtitle.setTypeface(loadedSub);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse, and nothing
     * here catches it. Otherwise the steps mirror the textColorPrimary branch of init, using
     * colors from the MultiEventSetup.
     */
    public void setToolbarColorsInBaseOfMultiEventSetup(MultiEventSetup setup){

        int color = Color.parseColor(setup.getColorPrimary());
        int textColor = Color.parseColor(setup.getTextColorPrimary());

        setBackgroundColor(color);

        setTitleTextColor(textColor);
        setSubtitleTextColor(ColorUtils.setAlphaComponent(textColor, 195));

        if (getNavigationIcon() != null) {
            getNavigationIcon().setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
        }
        if (getOverflowIcon() != null) {
            getOverflowIcon().setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
        }

        overrideCollapseItemColor(textColor);

        if (getMenu() != null) {

            Menu menu = getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                MenuItemCompat.setIconTintList(item, ColorStateList.valueOf(textColor));
            }
        }
    }

    /**
     * Wraps and tints the private collapse icon with SRC_IN and puts it on the collapse button
     * when that button exists. Any failure is ignored, and the icon keeps its look.
     */
    private void overrideCollapseItemColor(int textColor){
        try{
            Field field = android.support.v7.widget.Toolbar.class.getDeclaredField("mCollapseButtonView");
            field.setAccessible(true);
            Field field2 = android.support.v7.widget.Toolbar.class.getDeclaredField("mCollapseIcon");
            field2.setAccessible(true);

            ImageButton collapseBtn = (ImageButton) field.get(this);
            Drawable d = (Drawable) field2.get(this);
            d = DrawableCompat.wrap(d);
            d.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);

            if (collapseBtn != null) {
                collapseBtn.setImageDrawable(d);
            }
        }catch (Exception ignored){}
    }
    
    /**
     * Posting defers the scaling until the toolbar has been measured. The logo height is the
     * measured height minus logoHeightOffset, and the width keeps the bitmap's aspect ratio. For
     * example, a 400×100 bitmap in a 168 px toolbar with a 56 px offset gives h 112, k 4.0 and w
     * 448.
     */
    @Override
    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

        if (getContext() == null){
            return;
        }

        final Toolbar toolbar = this;
        post(() -> {
            int h = (int) (toolbar.getMeasuredHeight() - toolbar.getResources().getDimension(R.dimen.logoHeightOffset));
            float k = (float) bitmap.getWidth() / bitmap.getHeight();
            int w = (int) (k * h);
            Bitmap logo = Bitmap.createScaledBitmap(bitmap, w, h, false);
            toolbar.setLogo(new BitmapDrawable(toolbar.getResources(), logo));
        });
    }

    /**
     * When the load fails, no logo is set and the insets changed in init remain.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    /**
     * Nothing is shown while loading, matching the noPlaceholder request in init.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
