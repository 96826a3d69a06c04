package re.touchwa.eventup.emoticongifkeyboard.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import re.touchwa.eventup.emoticongifkeyboard.emoticons.EmoticonProvider;

/**
 * Text view that draws the emoticons of its text with the images of its EmoticonProvider, at the
 * size of the text. Emoticons the provider has no image for keep the system glyph.
 */
public class EmoticonTextView extends AppCompatTextView {

    /**
     * Longest emoticon text looked for, in chars (emoji sequences with joiners and modifiers).
     */
    private static final int MAX_EMOTICON_LENGTH = 8;

    private EmoticonProvider mEmoticonProvider;

    public EmoticonTextView(Context context) {
        super(context);
    }

    public EmoticonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Also redraws the current text with the new provider.
     */
    public void setEmoticonProvider(EmoticonProvider emoticonProvider) {
        mEmoticonProvider = emoticonProvider;
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Called by the super constructor too, before a provider can be set.
        if (mEmoticonProvider == null || text == null) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        replaceEmoticons(getContext(), builder, mEmoticonProvider, (int) getTextSize());
        super.setText(builder, BufferType.SPANNABLE);
    }

    /**
     * Puts an image span over every emoticon of the text the provider has an image for, the
     * longest match first, after removing the ones put before. Shared with EmoticonEditText.
     */
    static void replaceEmoticons(Context context, Spannable text, EmoticonProvider provider, int size) {
        for (EmoticonSpan span : text.getSpans(0, text.length(), EmoticonSpan.class)) {
            text.removeSpan(span);
        }
        if (provider == null) {
            return;
        }
        int position = 0;
        while (position < text.length()) {
            int matched = 0;
            int maxLength = Math.min(MAX_EMOTICON_LENGTH, text.length() - position);
            for (int length = maxLength; length > 0; length--) {
                String candidate = text.subSequence(position, position + length).toString();
                if (provider.hasEmoticonIcon(candidate)) {
                    Drawable drawable = ContextCompat.getDrawable(context, provider.getIcon(candidate));
                    if (drawable != null) {
                        drawable.setBounds(0, 0, size, size);
                        text.setSpan(new EmoticonSpan(drawable), position, position + length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        matched = length;
                    }
                    break;
                }
            }
            position += matched > 0 ? matched : 1;
        }
    }

    /**
     * Marks the image spans put by replaceEmoticons, so they can be told from others.
     */
    static class EmoticonSpan extends ImageSpan {
        EmoticonSpan(Drawable drawable) {
            super(drawable, ImageSpan.ALIGN_BOTTOM);
        }
    }
}
