package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import re.touchwa.eventup.TWRApplication;

/**
 * Search view for toolbars, coloured from the named app colours ("colorPrimary",
 * "colorAccent", "textColorPrimary") or from the colours given to setupColorsForView.
 */
public class AppCompatSearchView extends SearchView {

    public AppCompatSearchView(Context context) {
        super(context);
        if (!isInEditMode()) init(context);
    }

    public AppCompatSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init(context);
    }

    public AppCompatSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) init(context);
    }

    private void init(Context context) {
        Integer primaryColor = TWRApplication.getColorByName(context, "colorPrimary");
        Integer accentColor = TWRApplication.getColorByName(context, "colorAccent");
        Integer textColor = TWRApplication.getColorByName(context, "textColorPrimary");
        // All three are needed; otherwise the theme's look stays.
        if (primaryColor != null && accentColor != null && textColor != null) {
            setupColorsForView(primaryColor, accentColor, textColor);
        }
    }

    /**
     * Paints the view with the toolbar colour, tints the underline of the field with the accent
     * colour, and draws the query text and the search, close and voice icons in the text colour
     * (the hint at 60% opacity).
     */
    public void setupColorsForView(int backgroundColor, int accentColor, int textColor) {
        setBackgroundColor(backgroundColor);

        View plate = findViewById(android.support.v7.appcompat.R.id.search_plate);
        if (plate != null) {
            ViewCompat.setBackgroundTintList(plate, ColorStateList.valueOf(accentColor));
        }

        SearchAutoComplete text = findViewById(android.support.v7.appcompat.R.id.search_src_text);
        if (text != null) {
            text.setTextColor(textColor);
            text.setHintTextColor(ColorUtils.setAlphaComponent(textColor, 153));
            text.setHighlightColor(ColorUtils.setAlphaComponent(accentColor, 100));
        }

        int[] iconIds = {
                android.support.v7.appcompat.R.id.search_button,
                android.support.v7.appcompat.R.id.search_close_btn,
                android.support.v7.appcompat.R.id.search_mag_icon,
                android.support.v7.appcompat.R.id.search_voice_btn,
                android.support.v7.appcompat.R.id.search_go_btn
        };
        for (int id : iconIds) {
            View icon = findViewById(id);
            if (icon instanceof ImageView && ((ImageView) icon).getDrawable() != null) {
                ((ImageView) icon).getDrawable().mutate().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
