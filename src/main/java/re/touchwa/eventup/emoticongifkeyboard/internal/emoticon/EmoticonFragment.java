/*
 * Builds the emoticon grid in code and keeps it in step with mShown, the filtered list the adapter
 * reads. onCreateView fills mShown through filter before the grid and its adapter exist, and later
 * filter calls refresh the grid through notifyDataSetChanged. The listener and provider are plain
 * fields, to be set before the view is created: the provider is consulted only while filtering,
 * and the listener on each tap. Subclasses reuse filter and createGrid to add their own controls.
 */
package re.touchwa.eventup.emoticongifkeyboard.internal.emoticon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import re.touchwa.eventup.emoticongifkeyboard.emoticons.Emoticon;
import re.touchwa.eventup.emoticongifkeyboard.emoticons.EmoticonProvider;
import re.touchwa.eventup.emoticongifkeyboard.emoticons.EmoticonSelectListener;

/**
 * The emoticon page of the keyboard: a grid (built in code) of emoticons shown as text; a tap
 * tells the EmoticonSelectListener. With a provider set, only the emoticons it has an image for
 * are offered, so what is picked looks the same in the chat's text views.
 */
public class EmoticonFragment extends Fragment {

    /**
     * Every emoticon the keyboard knows, in grid order.
     */
    static final List<String> ALL_EMOTICONS = Arrays.asList(
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE09", "\uD83D\uDE0A",
            "\uD83D\uDE0E", "\uD83D\uDE18", "\uD83D\uDE22", "\uD83D\uDE2E", "\uD83D\uDE21",
            "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F", "\u2764\uFE0F",
            "\uD83C\uDF89");

    /**
     * These sizes are in dp and are turned into pixels with the screen density in createGrid.
     */
    private static final int GRID_HEIGHT_DP = 220;
    private static final int CELL_SIZE_DP = 48;

    private EmoticonSelectListener mEmoticonSelectListener;
    private EmoticonProvider mEmoticonProvider;
    /**
     * The adapter and the click handler both index into this list. It is cleared and refilled in
     * place, never replaced, so the adapter keeps seeing the current contents.
     */
    protected final List<String> mShown = new ArrayList<>();
    protected BaseAdapter mAdapter;

    public static EmoticonFragment getNewInstance() {
        return new EmoticonFragment();
    }

    public void setEmoticonSelectListener(EmoticonSelectListener emoticonSelectListener) {
        mEmoticonSelectListener = emoticonSelectListener;
    }

    public void setEmoticonProvider(EmoticonProvider emoticonProvider) {
        mEmoticonProvider = emoticonProvider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty query keeps every emoticon that passes the provider check, and the grid
        // created next reads mShown as it is filled here.
        filter("");
        return createGrid();
    }

    /**
     * Shows the known emoticons containing the query (all for an empty one) that the provider
     * has an image for.
     */
    protected void filter(String query) {
        mShown.clear();
        for (String emoticon : ALL_EMOTICONS) {
            // An emoticon the provider has no image for is dropped whatever the query. With no
            // provider set, none is dropped.
            if (mEmoticonProvider != null && !mEmoticonProvider.hasEmoticonIcon(emoticon)) continue;
            // Matching is a plain substring test on the unicode text, so a query must contain
            // emoticon characters, not words.
            if (query.isEmpty() || emoticon.contains(query)) mShown.add(emoticon);
        }
        // Before createGrid runs, mAdapter is null and there is no grid to refresh.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    protected GridView createGrid() {
        float density = getResources().getDisplayMetrics().density;
        // For example, density 2 gives 96px cells and a 440px grid.
        final int cellSize = (int) (CELL_SIZE_DP * density);

        GridView grid = new GridView(getActivity());
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (GRID_HEIGHT_DP * density)));
        grid.setColumnWidth(cellSize);
        // AUTO_FIT fits as many 96px columns as the width allows, and the stretch mode spreads the
        // spare width over them. A 500px-wide grid holds 5 columns, each stretched to 100px.
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setGravity(Gravity.CENTER);

        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mShown.size();
            }

            @Override
            public Object getItem(int position) {
                return mShown.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Positions double as ids, since the list has no stable keys.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell keeps its size and centring, and only its text is replaced. A
                // new cell gets these settings once.
                TextView cell = (TextView) convertView;
                if (cell == null) {
                    cell = new TextView(parent.getContext());
                    cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                }
                cell.setText(mShown.get(position));
                return cell;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap with no listener set does nothing. Otherwise a new Emoticon wraps the
                // tapped text.
                if (mEmoticonSelectListener != null) {
                    mEmoticonSelectListener.emoticonSelected(new Emoticon(mShown.get(position)));
                }
            }
        });
        return grid;
    }
}
