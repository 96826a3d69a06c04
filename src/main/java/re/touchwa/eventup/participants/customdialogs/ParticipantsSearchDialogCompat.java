/*
 * A participant search dialog built on the search dialog library's base class, supplying its own
 * layout, list and search box ids. The constructor hands the items and filter to the base class
 * and keeps the title, hint and selection listener for getView. getView binds the title and hint,
 * makes a tap on the background dismiss the dialog, and installs a ParticipantsDialogAdapter over
 * the items. Each later filter result is pushed into that same adapter together with the text
 * currently typed in the search box.
 */
package re.touchwa.eventup.participants.customdialogs;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.FilterResultListener;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.participants.adapters.ParticipantsDialogAdapter;

public class ParticipantsSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat<T> {

    private String mTitle;
    private String mSearchHint;
    private SearchResultListener<T> mSearchResultListener;

    public ParticipantsSearchDialogCompat(Context context, String title, String searchHint, Filter filter,
                                          ArrayList<T> items, SearchResultListener<T> onSearchResultListener) {
        // The two null arguments go to the base class unchanged; title, hint and listener are
        // stored by init only after the base constructor returns.
        super(context, items, filter, null, null);
        init(title, searchHint, onSearchResultListener);
    }

    private void init(String title, String searchHint, SearchResultListener<T> onSearchResultListener) {
        mTitle = title;
        mSearchHint = searchHint;
        mSearchResultListener = onSearchResultListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.search_dialog_compat;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.rv_items;
    }

    @Override
    protected int getSearchBoxId() {
        return R.id.txt_search;
    }

    @Override
    protected void getView(View view) {
        setContentView(view);
        // A transparent window background lets only the inflated layout's own drawing show around
        // the dialog.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        AppCompatTextView txtTitle = view.findViewById(R.id.txt_title);
        final EditText edtSearch = view.findViewById(getSearchBoxId());
        txtTitle.setText(mTitle);
        edtSearch.setHint(mSearchHint);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
        // Tapping the background view dismisses the dialog, in addition to the back key allowed by
        // setCancelable(true).
        view.findViewById(R.id.dummy_background).setOnClickListener(onClickListener);
        ParticipantsDialogAdapter dialogAdapter =
                new ParticipantsDialogAdapter(getContext(), R.layout.list_participants_dialog_item, getItems());
        // The adapter receives the selection listener and this dialog, so a tapped row can report
        // its item and reach the dialog.
        dialogAdapter.setSearchResultListener(mSearchResultListener);
        dialogAdapter.setSearchDialog(this);
        setFilterResultListener(new FilterResultListener<T>() {
            @Override
            public void onFilter(ArrayList<T> items) {
                // The cast holds because setAdapter below installs a ParticipantsDialogAdapter;
                // the current search text is passed as the tag with the filtered items.
                ParticipantsDialogAdapter.class.cast(getAdapter())
                        .setSearchTag(edtSearch.getText().toString())
                        .setItems(items);
            }
        });
        setAdapter(dialogAdapter);
    }
}
