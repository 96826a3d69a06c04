// Stand-in for the searchable dialog library (not served here): an item the search dialog can
// find by its title.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {

    String getTitle();
}
