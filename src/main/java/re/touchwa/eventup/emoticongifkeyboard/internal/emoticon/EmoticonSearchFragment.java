/*
 * Reuses the parent's filter and grid under a single-line search field. Each edit of the field
 * refilters the shared list and, once the grid exists, refreshes it. The first filter call fills
 * the list before the grid is built, as in the parent.
 */
package re.touchwa.eventup.emoticongifkeyboard.internal.emoticon;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The emoticon search page of the keyboard: a search field over the emoticon grid; the grid
 * keeps the emoticons containing the typed text.
 */
public class EmoticonSearchFragment extends EmoticonFragment {

    public static EmoticonSearchFragment getNewInstance() {
        return new EmoticonSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        filter("");
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        EditText search = new EditText(getActivity());
        search.setSingleLine(true);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so blank input shows every emoticon again. Each keystroke
                // runs a full refilter.
                filter(s.toString().trim());
            }
        });
        layout.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The grid goes below the search field, and the width and fixed height that createGrid set
        // carry over into the LinearLayout.
        layout.addView(createGrid());
        return layout;
    }
}
