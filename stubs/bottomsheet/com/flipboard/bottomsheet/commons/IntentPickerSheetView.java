// Stand-in for Flipboard bottomsheet commons (not served here): a sheet with a title and one row
// per activity that can handle the intent (PackageManager.queryIntentActivities); tapping a row
// hands that activity to the listener.
package com.flipboard.bottomsheet.commons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class IntentPickerSheetView extends LinearLayout {

    public interface OnIntentPickedListener {

        void onIntentPicked(ActivityInfo activityInfo);
    }

    /**
     * One activity that can handle the intent.
     */
    public static class ActivityInfo {

        public final CharSequence label;
        public final ComponentName componentName;

        ActivityInfo(CharSequence label, ComponentName componentName) {
            this.label = label;
            this.componentName = componentName;
        }

        /**
         * A copy of the intent aimed at this activity.
         */
        public Intent getConcreteIntent(Intent intent) {
            return new Intent(intent).setComponent(componentName);
        }
    }

    public IntentPickerSheetView(Context context, Intent intent, String title, OnIntentPickedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(16);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView);

        // This stub stacks the rows in one scrolling column, where the library's sheet lays the
        // activities out as a grid of icons.
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        PackageManager packageManager = context.getPackageManager();
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            ActivityInfo activityInfo = new ActivityInfo(resolveInfo.loadLabel(packageManager),
                    new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));

            TextView row = new TextView(context);
            row.setText(activityInfo.label);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setCompoundDrawablePadding(padding);
            Drawable icon = resolveInfo.loadIcon(packageManager);
            if (icon != null) {
                icon.setBounds(0, 0, dp(32), dp(32));
                row.setCompoundDrawables(icon, null, null, null);
            }
            row.setOnClickListener(view -> listener.onIntentPicked(activityInfo));
            rows.addView(row);
        }

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(rows);
        addView(scrollView);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
