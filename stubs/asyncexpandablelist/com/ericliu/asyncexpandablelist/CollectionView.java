// Stand-in for asyncexpandablelist (not served here): holds the Inventory types, the groups
// (a header item and its items) that an AsyncExpandableListView shows.
package com.ericliu.asyncexpandablelist;

import java.util.ArrayList;
import java.util.List;

public class CollectionView {

    public static class Inventory<H, I> {

        private final List<InventoryGroup<H, I>> mGroups = new ArrayList<>();

        /**
         * Adds an empty group at the end; groupOrdinal is only its label.
         */
        public InventoryGroup<H, I> newGroup(int groupOrdinal) {
            InventoryGroup<H, I> group = new InventoryGroup<>();
            mGroups.add(group);
            return group;
        }

        public List<InventoryGroup<H, I>> getGroups() {
            return mGroups;
        }
    }

    public static class InventoryGroup<H, I> {

        private H mHeaderItem;
        private final List<I> mItems = new ArrayList<>();

        public void setHeaderItem(H headerItem) {
            mHeaderItem = headerItem;
        }

        public H getHeaderItem() {
            return mHeaderItem;
        }

        public void addItems(List<I> items) {
            mItems.addAll(items);
        }

        public List<I> getItems() {
            return mItems;
        }
    }
}
