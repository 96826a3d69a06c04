// Stand-in for asyncexpandablelist (not served here): what the app gives an
// AsyncExpandableListView to make and bind its rows and to load a group's items.
package com.ericliu.asyncexpandablelist.async;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface AsyncExpandableListViewCallbacks<H, I> {

    AsyncHeaderViewHolder newCollectionHeaderView(Context context, int groupPosition, ViewGroup parent);

    RecyclerView.ViewHolder newCollectionItemView(Context context, int groupPosition, ViewGroup parent);

    void bindCollectionHeaderView(Context context, AsyncHeaderViewHolder holder, int groupPosition, H headerItem);

    void bindCollectionItemView(Context context, RecyclerView.ViewHolder holder, int groupPosition, I item);

    /**
     * Asked when an empty group is opened; answer with AsyncExpandableListView.onFinishLoadingGroup.
     */
    void onStartLoadingGroup(int groupPosition);
}
