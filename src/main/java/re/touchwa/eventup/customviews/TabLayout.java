/*
 * Tab strip styled from the theme: the background comes from colorPrimary, and the tab text and
 * selection indicator come from textColorPrimary. Tabs are centred and scroll horizontally.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;

public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null, 0);
        }
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs, 0);
        }
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // TABLAYOUT BACKGROUND COLOR PRIMARY
        Integer mControlColor = TWRApplication.getColorByName(context, "colorPrimary");
        // TABLAYOUT TEXT ALPHA COLOR PRIMARY, TABLAYOUT TEXT COLOR PRIMARY AND TABLAYOUT INDICATOR COLOR PRIMARY
        Integer mTextColor = TWRApplication.getColorByName(context, "textColorPrimary");

        // If the name cannot be resolved, the background falls back to the colorPrimary colour
        // resource.
        if (mControlColor != null) {
            this.setBackgroundColor(mControlColor);
        } else {
            this.setBackgroundResource(R.color.colorPrimary);
        }

        if (mTextColor != null) {
            // Unselected tabs use the same colour at alpha 100 of 255. For example, 0xFFFFFFFF
            // becomes 0x64FFFFFF. Selected tabs and the indicator use the full colour. A null
            // lookup keeps the library defaults.
            this.setTabTextColors(ColorUtils.setAlphaComponent(mTextColor, 100), mTextColor);
            this.setSelectedTabIndicatorColor(mTextColor);
        }

        // Mode and gravity are set even when no colours resolve.
        this.setTabGravity(android.support.design.widget.TabLayout.GRAVITY_CENTER);
        this.setTabMode(android.support.design.widget.TabLayout.MODE_SCROLLABLE);
    }

}
