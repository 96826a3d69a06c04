// Stand-in for Alerter (not served here): builds an Alert banner for an activity and shows it.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Each setter writes straight into the one Alert made by create, and show lays that banner over
 * the activity's decor view and returns it.
 */
public class Alerter {

    private final Activity mActivity;
    private final Alert mAlert;

    private Alerter(Activity activity) {
        mActivity = activity;
        mAlert = new Alert(activity);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setText(String text) {
        mAlert.mText.setText(text);
        return this;
    }

    public Alerter setBackgroundDrawable(Drawable drawable) {
        mAlert.setBackground(drawable);
        return this;
    }

    /**
     * Takes a colour resource id.
     */
    public Alerter setBackgroundColor(int colorResId) {
        mAlert.setBackgroundColor(ContextCompat.getColor(mActivity, colorResId));
        return this;
    }

    public Alerter setIcon(int iconResId) {
        mAlert.mIcon.setImageResource(iconResId);
        mAlert.mIcon.setVisibility(Alert.VISIBLE);
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        mAlert.mDuration = milliseconds;
        return this;
    }

    public Alerter setOnHideListener(OnHideAlertListener listener) {
        mAlert.mOnHideListener = listener;
        return this;
    }

    public Alert show() {
        mAlert.show(mActivity);
        return mAlert;
    }
}
