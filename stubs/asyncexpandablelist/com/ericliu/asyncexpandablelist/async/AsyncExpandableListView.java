// Stand-in for asyncexpandablelist (not served here): a vertical list of group headers, each
// opening to show its items. A group whose inventory holds no items asks the callbacks to load
// them and opens when onFinishLoadingGroup hands them back.
package com.ericliu.asyncexpandablelist.async;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ericliu.asyncexpandablelist.CollectionView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AsyncExpandableListView<H, I> extends RecyclerView {

    /**
     * Implemented by header view holders that show whether their group is open.
     */
    public interface OnGroupStateChangeListener {

        void onGroupStartExpending();

        void onGroupExpanded();

        void onGroupCollapsed();
    }

    private AsyncExpandableListViewCallbacks<H, I> mCallbacks;
    private List<CollectionView.InventoryGroup<H, I>> mGroups = new ArrayList<>();
    private final Set<Integer> mExpandedGroups = new HashSet<>();

    public AsyncExpandableListView(Context context) {
        this(context, null);
    }

    public AsyncExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new GroupsAdapter());
    }

    public void setCallbacks(AsyncExpandableListViewCallbacks<H, I> callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Shows the given groups, all closed.
     */
    public void updateInventory(CollectionView.Inventory<H, I> inventory) {
        mGroups = inventory.getGroups();
        mExpandedGroups.clear();
        getAdapter().notifyDataSetChanged();
    }

    public void onFinishLoadingGroup(int groupPosition, List<I> items) {
        if (groupPosition >= mGroups.size())
            return;
        mGroups.get(groupPosition).addItems(items);
        mExpandedGroups.add(groupPosition);
        getAdapter().notifyDataSetChanged();
    }

    void onHeaderClicked(AsyncHeaderViewHolder holder, int groupPosition) {
        if (mExpandedGroups.remove(groupPosition)) {
            getAdapter().notifyDataSetChanged();
        } else if (!mGroups.get(groupPosition).getItems().isEmpty()) {
            mExpandedGroups.add(groupPosition);
            getAdapter().notifyDataSetChanged();
        } else {
            if (holder instanceof OnGroupStateChangeListener)
                ((OnGroupStateChangeListener) holder).onGroupStartExpending();
            mCallbacks.onStartLoadingGroup(groupPosition);
        }
    }

    /**
     * Rows are numbered across groups: a header, then the items of an open group. The view type
     * is 2 * group for a header and 2 * group + 1 for an item, so holders made for one group
     * serve only that group.
     */
    private class GroupsAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            int count = 0;
            for (int group = 0; group < mGroups.size(); group++)
                count += 1 + (mExpandedGroups.contains(group) ? mGroups.get(group).getItems().size() : 0);
            return count;
        }

        /**
         * Returns {group, item index}, item index -1 for the header row.
         */
        private int[] locate(int position) {
            int row = position;
            for (int group = 0; group < mGroups.size(); group++) {
                if (row == 0)
                    return new int[]{group, -1};
                row--;
                int size = mExpandedGroups.contains(group) ? mGroups.get(group).getItems().size() : 0;
                if (row < size)
                    return new int[]{group, row};
                row -= size;
            }
            throw new IndexOutOfBoundsException("position " + position);
        }

        @Override
        public int getItemViewType(int position) {
            int[] location = locate(position);
            return location[0] * 2 + (location[1] == -1 ? 0 : 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType % 2 == 0)
                return mCallbacks.newCollectionHeaderView(getContext(), viewType / 2, parent);
            return mCallbacks.newCollectionItemView(getContext(), viewType / 2, parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int[] location = locate(position);
            CollectionView.InventoryGroup<H, I> group = mGroups.get(location[0]);
            if (location[1] != -1) {
                mCallbacks.bindCollectionItemView(getContext(), holder, location[0], group.getItems().get(location[1]));
                return;
            }
            mCallbacks.bindCollectionHeaderView(getContext(), (AsyncHeaderViewHolder) holder, location[0], group.getHeaderItem());
            if (holder instanceof OnGroupStateChangeListener) {
                if (mExpandedGroups.contains(location[0]))
                    ((OnGroupStateChangeListener) holder).onGroupExpanded();
                else
                    ((OnGroupStateChangeListener) holder).onGroupCollapsed();
            }
        }
    }
}
