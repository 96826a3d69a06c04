/*
 * Header row of a group in an AsyncExpandableListView. The constructor looks up the title,
 * child-count and arrow views from the header layout. The group-state callbacks then swap the
 * arrow icon: the "less" arrow once the group has expanded and the "more" arrow once it has
 * collapsed.
 */
package re.touchwa.eventup.certifications.adapters;

import android.view.View;

import com.ericliu.asyncexpandablelist.async.AsyncExpandableListView;
import com.ericliu.asyncexpandablelist.async.AsyncHeaderViewHolder;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.ImageView;
import re.touchwa.eventup.customviews.TextView;

public class HistoryHeaderViewHolder extends AsyncHeaderViewHolder implements AsyncExpandableListView.OnGroupStateChangeListener {

    public TextView textView;
    public TextView childCount;
    public ImageView imageView;

    public HistoryHeaderViewHolder(View headerView, int groupPosition, AsyncExpandableListView expandableListView) {
        super(headerView, groupPosition, expandableListView);
        textView = headerView.findViewById(R.id.textView);
        childCount = headerView.findViewById(R.id.childCount);
        imageView = headerView.findViewById(R.id.imageView);
    }

    /**
     * Left empty, so the icon changes only after the expand or collapse has finished.
     */
    @Override
    public void onGroupStartExpending() {
    }

    @Override
    public void onGroupExpanded() {
        imageView.setImageResource(R.drawable.ic_expand_less_black);
    }

    @Override
    public void onGroupCollapsed() {
        imageView.setImageResource(R.drawable.ic_expand_more_black);
    }
}
