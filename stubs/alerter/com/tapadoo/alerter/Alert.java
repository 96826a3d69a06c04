// Stand-in for Alerter (not served here): the banner view, an optional icon and a white text on a
// coloured background, laid over the top of the activity's decor view until its time runs out or
// it is tapped. An activity shows one banner at a time: a new one takes the place of the one shown.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Alert extends LinearLayout {

    final ImageView mIcon;
    final TextView mText;
    long mDuration = 3000L;
    OnHideAlertListener mOnHideListener;

    private final Runnable mHideRunnable = this::hide;

    Alert(Activity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        mIcon = new ImageView(activity);
        mIcon.setVisibility(GONE);
        mIcon.setPadding(0, 0, padding, 0);
        addView(mIcon);

        mText = new TextView(activity);
        mText.setTextColor(Color.WHITE);
        addView(mText);

        setOnClickListener(view -> hide());
    }

    void show(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decorView.getChildCount() - 1; i >= 0; i--) {
            if (decorView.getChildAt(i) instanceof Alert)
                ((Alert) decorView.getChildAt(i)).hide();
        }
        decorView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        postDelayed(mHideRunnable, mDuration);
    }

    /**
     * Takes the banner away, once, and tells the hide listener.
     */
    public void hide() {
        removeCallbacks(mHideRunnable);
        if (getParent() == null)
            return;
        ((ViewGroup) getParent()).removeView(this);
        if (mOnHideListener != null)
            mOnHideListener.onHide();
    }
}
