/*
 * Backs a two-page pager of EventsFragment instances, one for upcoming events and one for finished
 * events. getItem passes each fragment its event type and whether it should load at once.
 * getTabView builds a custom tab whose pressed and selected background is tinted with the setup's
 * primary text colour.
 */
package re.touchwa.eventup.startup.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.graphics.drawable.WrappedDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.TabRelativeLayout;
import re.touchwa.eventup.models.MultiEventSetup;
import re.touchwa.eventup.startup.fragment.EventsFragment;

public class MultiEventsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * This array's order defines the page count and must match getEventType: index 0 is upcoming,
     * index 1 is finished.
     */
    private static int[] TITLES = {R.string.upcoming, R.string.finished};
    private Context mContext;

    public MultiEventsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        final Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_EVENT_TYPE", getEventType(position));
        // Only the first page loads when its view is created. The other page loads when it becomes
        // visible, through EventsFragment.setUserVisibleHint.
        bundle.putBoolean("BUNDLE_FORCE_LOAD", position == 0);
        final EventsFragment f = new EventsFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TITLES[position]);
    }

    public View getTabView(TabLayout tabLayout, int position, MultiEventSetup multiSetup) {
        final View v = LayoutInflater.from(mContext).inflate(R.layout.multi_event_tab_view, null);
        final TabRelativeLayout tabRelativeLayout = v.findViewById(R.id.tabRelativeLayout);
        final LinearLayout tabLinearLayout = v.findViewById(R.id.tabLinearLayout);
        final TextView textView = v.findViewById(R.id.textView);

        final StateListDrawable states = new StateListDrawable();

        // mutate() gives this copy its own state, so recolouring it does not change other
        // drawables loaded from the same resource. The selected copy is not mutated and keeps the
        // resource colour.
        final Drawable normal = DrawableCompat.wrap(mContext.getResources().getDrawable(R.drawable.rectangle_with_radius)).mutate();
        final Drawable selected = DrawableCompat.wrap(mContext.getResources().getDrawable(R.drawable.rectangle_with_radius));
        // DrawableCompat.wrap may return a wrapper, so the GradientDrawable is unwrapped before
        // recolouring. The cast fails if the resource is not a shape drawable.
        final GradientDrawable shape = normal instanceof GradientDrawable ? (GradientDrawable) normal : (GradientDrawable)((WrappedDrawable)normal).getWrappedDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an empty one.
        shape.setColor(Color.parseColor(multiSetup.realmGet$textColorPrimary()));
        // StateListDrawable picks the first matching state. That is why the empty state set, which
        // matches everything, must be added last.
        states.addState(new int[]{android.R.attr.state_pressed}, shape);
        states.addState(new int[]{android.R.attr.state_selected}, shape);
        states.addState(new int[]{}, selected);
        tabLinearLayout.setBackground(states);

        textView.setText(getPageTitle(position).toString().toUpperCase());
        tabRelativeLayout.setPosition(position);
        textView.setTextColor(tabLayout.getTabTextColors());

        return v;
    }

    private String getEventType(int position) {
        switch (position) {
            case 0:
                return "upcoming";
            case 1:
                return "finished";
            default:
                // Positions outside 0 and 1 give an empty type. getCount keeps pager positions at
                // 0 or 1.
                return "";
        }
    }
}
