// Stand-in for the searchable dialog library (not served here): a dialog built from the
// subclass's layout, with a search box and a RecyclerView found by the ids the subclass gives.
// Each change of the search text filters the items, through the given Filter or else by
// case-insensitive match on getTitle, and hands the result to the FilterResultListener.
package ir.mirrajabi.searchdialog.core;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;

import java.util.ArrayList;

public abstract class BaseSearchDialogCompat<T extends Searchable> extends AppCompatDialog {

    private final ArrayList<T> mItems;
    private final Filter mFilter;
    private RecyclerView.Adapter mAdapter;
    private FilterResultListener<T> mFilterResultListener;

    public BaseSearchDialogCompat(Context context, ArrayList<T> items, Filter filter,
                                  RecyclerView.Adapter adapter, FilterResultListener<T> filterResultListener) {
        super(context);
        mItems = items;
        mFilter = filter;
        mAdapter = adapter;
        mFilterResultListener = filterResultListener;
    }

    protected abstract int getLayoutResId();

    protected abstract int getSearchBoxId();

    protected abstract int getRecyclerViewId();

    /**
     * Gets the inflated layout; the subclass sets it as content and wires its own views.
     */
    protected abstract void getView(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        getView(view);

        RecyclerView recyclerView = view.findViewById(getRecyclerViewId());
        if (recyclerView.getLayoutManager() == null)
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);

        EditText searchBox = view.findViewById(getSearchBoxId());
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void filter(CharSequence text) {
        if (mFilter != null) {
            mFilter.filter(text);
            return;
        }
        String query = text.toString().toLowerCase();
        ArrayList<T> result = new ArrayList<>();
        for (T item : mItems) {
            if (item.getTitle() != null && item.getTitle().toLowerCase().contains(query))
                result.add(item);
        }
        if (mFilterResultListener != null)
            mFilterResultListener.onFilter(result);
    }

    public ArrayList<T> getItems() {
        return mItems;
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    public void setFilterResultListener(FilterResultListener<T> filterResultListener) {
        mFilterResultListener = filterResultListener;
    }
}
