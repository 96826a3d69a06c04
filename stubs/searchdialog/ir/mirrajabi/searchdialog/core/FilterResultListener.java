// Stand-in for the searchable dialog library (not served here): receives the items left after
// each change of the search text.
package ir.mirrajabi.searchdialog.core;

import java.util.ArrayList;

public interface FilterResultListener<T> {

    void onFilter(ArrayList<T> items);
}
