// Stand-in for the searchable dialog library (not served here): told which item was picked in a
// search dialog.
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T extends Searchable> {

    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
