// Stand-in for asyncexpandablelist (not served here): the header row of one group; a tap on it
// opens or closes that group.
package com.ericliu.asyncexpandablelist.async;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AsyncHeaderViewHolder extends RecyclerView.ViewHolder {

    public AsyncHeaderViewHolder(View headerView, int groupPosition, AsyncExpandableListView expandableListView) {
        super(headerView);
        headerView.setOnClickListener(view -> expandableListView.onHeaderClicked(this, groupPosition));
    }
}
