/*
 * Edit text with emoticon support that restyles itself from the application's color and font
 * settings once it is built. Each constructor calls init unless the view is in the layout editor's
 * edit mode. init picks the accent color, or the primary color when there is no accent, and feeds
 * it to the background tint, setCursorColor, changeHandlesColor and the selection highlight. The
 * cursor and handle methods reach private TextView and Editor fields by reflection and swap in
 * tinted drawables. They print and swallow any failure, so the widget keeps its default look when
 * a field is missing.
 */
package re.touchwa.eventup.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.emoticongifkeyboard.widget.EmoticonEditText;
import re.touchwa.eventup.util.Utils;

public class ADEmoticonEditText extends EmoticonEditText {


    /**
     * Styling is skipped in edit mode, so layout previews build without the application color and
     * font lookups.
     */
    public ADEmoticonEditText(Context context) {
        super(context);
        if (!isInEditMode()) init(context, null, 0);
    }

    public ADEmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init(context, attrs, 0);
    }

    public ADEmoticonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) init(context, attrs, defStyleAttr);
    }

    @SuppressLint("RestrictedApi")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The hint color is fixed from resources and does not depend on the color lookups below.
        setHintTextColor(getResources().getColor(R.color.twr_material_grey_600));
        // Each lookup can return null; null colors are skipped below rather than applied.
        Integer accentColor = TWRApplication.getColorByName(context, "colorAccent");
        Integer textColor = TWRApplication.getColorByName(context, "textColor");
        Integer primaryColor = TWRApplication.getColorByName(context, "colorPrimary");

        // Accent wins over primary; when both are null, the tint, cursor, handles and highlight
        // keep their defaults.
        if(accentColor != null) {
            setSupportBackgroundTintList(ColorStateList.valueOf(accentColor));
            setCursorColor(accentColor);
            changeHandlesColor(accentColor);
            // Alpha 100 of 255 gives a translucent highlight, so selected text stays readable; for
            // example 0xFF2196F3 becomes 0x642196F3.
            setHighlightColor(ColorUtils.setAlphaComponent(accentColor, 100));
        } else if(primaryColor != null) {
            setSupportBackgroundTintList(ColorStateList.valueOf(primaryColor));
            setCursorColor(primaryColor);
            changeHandlesColor(primaryColor);
            setHighlightColor(ColorUtils.setAlphaComponent(primaryColor, 100));
        }

        if(textColor != null)
            setTextColor(textColor);

        String setupName = TWRApplication.getFontFamily(context);
        
        // The current typeface and the configured family name go to the font helper, and its
        // result replaces the typeface.
        Typeface typeface = Utils.loadFontInBaseOfSetup(context, getTypeface(), setupName);
        setTypeface(typeface);
    }

    /**
     * Tints the cursor: loads the drawable whose resource id TextView keeps, applies SRC_IN so its
     * shape is filled with the given color, then stores it in the Editor's cursor field.
     */
    public void setCursorColor(int CursorColor) {
        try {
            Field nameField = TextView.class.getDeclaredField("mCursorDrawableRes");       //mCursorDrawableRes is the field containing resource id of drawable of cursor of Android's TextView
            nameField.setAccessible(true);
            int mDrawableResId = nameField.getInt(this);

            Object editor = null;

            Field editorField = TextView.class.getDeclaredField("mEditor");                 //this field is of Android's TextView, mEditor is type of Editor object of Android's TextView
            editorField.setAccessible(true);
            // If mEditor is null, the getClass call below throws, and the catch leaves the cursor
            // untouched.
            editor = editorField.get(this);
            Drawable d = ContextCompat.getDrawable(getContext(), mDrawableResId);
            d.setColorFilter(CursorColor, PorterDuff.Mode.SRC_IN);
            // The Editor field holds an array, so the same tinted drawable fills both of its two
            // slots.
            Drawable[] dravb = {d, d};
            Field drawableForCursorField = editor.getClass().getDeclaredField("mCursorDrawable"); //get Editor type object's field of name mCursorDrawable which is drawable of cursor in Android's Editor
            drawableForCursorField.setAccessible(true);
            drawableForCursorField.set(editor, dravb);

        } catch (Exception ignored) {
            // Any reflection or resource failure is only printed, and the cursor keeps its
            // previous drawable.
            ignored.printStackTrace();
        }
    }

    /**
     * Tints the left, right and center selection handles, pairing each Editor drawable field with
     * the TextView resource-id field at the same array index.
     */
    public void changeHandlesColor (int color) {
        try {
            final Field editorField = TextView.class.getDeclaredField("mEditor");
            if (!editorField.isAccessible()) {
                editorField.setAccessible(true);
            }

            final Object editor = editorField.get(this);
            final Class<?> editorClass = editor.getClass();

            String[] mCursorHandleColorFieldNames = {"mSelectHandleLeft", "mSelectHandleRight", "mSelectHandleCenter"};
            String[] mCursorHandleFieldNames = {"mTextSelectHandleLeftRes", "mTextSelectHandleRightRes", "mTextSelectHandleRes"};

            for (int i = 0; i < mCursorHandleColorFieldNames.length; i++) {
                Field handleField = editorClass.getDeclaredField(mCursorHandleColorFieldNames[i]);
                if (!handleField.isAccessible()) {
                    handleField.setAccessible(true);
                }
                Drawable handleDrawable = (Drawable) handleField.get(editor);
                // When the Editor field holds no drawable, the handle is loaded from the resource
                // id that TextView stores at the same index.
                if (handleDrawable == null) {
                    Field resField = TextView.class.getDeclaredField(mCursorHandleFieldNames[i]);
                    if (!resField.isAccessible()) {
                        resField.setAccessible(true);
                    }
                    int resId = resField.getInt(this);
                    handleDrawable = ContextCompat.getDrawable(getContext(), resId);
                }

                if(handleDrawable != null) {
                    // mutate gives this drawable its own state, so the color filter does not
                    // spread to other users of the same resource.
                    Drawable drawable = handleDrawable.mutate();
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    // Writing the tinted drawable back into the field is what makes the Editor use
                    // it.
                    handleField.set(editor, drawable);
                }
            }
        } catch (Exception e) {
            // A missing field stops the loop, so handles after the failing index stay untinted;
            // the error is only printed.
            e.printStackTrace();
        }
    }
}
