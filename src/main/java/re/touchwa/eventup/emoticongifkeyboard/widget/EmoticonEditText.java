package re.touchwa.eventup.emoticongifkeyboard.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import re.touchwa.eventup.emoticongifkeyboard.emoticons.EmoticonProvider;

/**
 * Edit text that draws the emoticons typed or inserted with the images of its EmoticonProvider,
 * at the size of the text. append(text, start, end) inserts text in place of the characters
 * between start and end (the selection, as the chat passes it).
 */
public class EmoticonEditText extends AppCompatEditText {

    private EmoticonProvider mEmoticonProvider;

    public EmoticonEditText(Context context) {
        super(context);
        init();
    }

    public EmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmoticonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting spans does not change the text, so this does not run again.
                EmoticonTextView.replaceEmoticons(getContext(), s, mEmoticonProvider, (int) getTextSize());
            }
        });
    }

    /**
     * Also redraws the current text with the new provider.
     */
    public void setEmoticonProvider(EmoticonProvider emoticonProvider) {
        mEmoticonProvider = emoticonProvider;
        EmoticonTextView.replaceEmoticons(getContext(), getText(), mEmoticonProvider, (int) getTextSize());
    }

    /**
     * Replaces the characters between start and end (in either order) with the whole text and
     * puts the cursor after it: the chat passes the selection bounds to insert an emoticon there.
     * Positions outside the text (e.g. -1 for no selection) mean its end. Unlike TextView's
     * append(text, start, end), start and end are positions in this view's text, not in the text
     * given; TextView's final append(text) passes (0, text.length()) and so replaces the start.
     */
    @Override
    public void append(CharSequence text, int start, int end) {
        Editable editable = getText();
        int length = editable.length();
        if (start < 0 || start > length) start = length;
        if (end < 0 || end > length) end = length;
        int from = Math.min(start, end);
        int to = Math.max(start, end);
        editable.replace(from, to, text);
        setSelection(Math.min(from + text.length(), editable.length()));
    }
}
