/*
 * Edit text that applies the application's colors and font to itself when built outside edit mode.
 * init tints the background, cursor, selection handles and highlight with the accent color,
 * falling back to the primary color. It also sets the text color when one is configured and
 * replaces the typeface through the font helper. setCursorColor and changeHandlesColor reach
 * private fields of TextView and its Editor by reflection; they print any exception and return, so
 * a failed lookup leaves the default look.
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
import re.touchwa.eventup.util.Utils;

public class AppCompatEditText extends android.support.v7.widget.AppCompatEditText {
    
    public AppCompatEditText(Context context) {
        super(context);
        if (!isInEditMode()) init(context, null, 0);
    }

    public AppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init(context, attrs, 0);
    }

    public AppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) init(context, attrs, defStyleAttr);
    }

    @SuppressLint("RestrictedApi")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The grey hint color comes from a resource and is set whatever the lookups below return.
        setHintTextColor(getResources().getColor(R.color.twr_material_grey_600));
        Integer accentColor = TWRApplication.getColorByName(context, "colorAccent");
        Integer textColor = TWRApplication.getColorByName(context, "textColor");
        Integer primaryColor = TWRApplication.getColorByName(context, "colorPrimary");

        // Accent takes priority; if neither accent nor primary resolves, none of the four tint
        // steps runs.
        if(accentColor != null) {
            setSupportBackgroundTintList(ColorStateList.valueOf(accentColor));
            setCursorColor(accentColor);
            changeHandlesColor(accentColor);
            // Alpha 100 out of 255 keeps the selection translucent: 0xFFFF5722 turns into
            // 0x64FF5722.
            setHighlightColor(ColorUtils.setAlphaComponent(accentColor, 100));
        } else if(primaryColor != null) {
            setSupportBackgroundTintList(ColorStateList.valueOf(primaryColor));
            setCursorColor(primaryColor);
            changeHandlesColor(primaryColor);
            setHighlightColor(ColorUtils.setAlphaComponent(primaryColor, 100));
        }

        // The text color is set only when the textColor entry resolves; otherwise the XML or theme
        // color stays.
        if(textColor != null)
            setTextColor(textColor);

        String setupName = TWRApplication.getFontFamily(context);
        
        // The font helper receives the current typeface and the configured family name, and its
        // result replaces the typeface.
        Typeface typeface = Utils.loadFontInBaseOfSetup(context, getTypeface(), setupName);
        setTypeface(typeface);
    }

    /**
     * Reads the cursor drawable's resource id from TextView, loads the drawable and colors it with
     * SRC_IN so it keeps its outline and takes the new color, then stores it in the Editor.
     */
    public void setCursorColor(int CursorColor) {
        try {
            Field nameField = TextView.class.getDeclaredField("mCursorDrawableRes");       //mCursorDrawableRes is the field containing resource id of drawable of cursor of Android's TextView
            nameField.setAccessible(true);
            int mDrawableResId = nameField.getInt(this);

            Object editor = null;

            Field editorField = TextView.class.getDeclaredField("mEditor");                 //this field is of Android's TextView, mEditor is type of Editor object of Android's TextView
            editorField.setAccessible(true);
            // A null Editor makes getClass throw below, which ends in the catch with the cursor
            // unchanged.
            editor = editorField.get(this);
            Drawable d = ContextCompat.getDrawable(getContext(), mDrawableResId);
            d.setColorFilter(CursorColor, PorterDuff.Mode.SRC_IN);
            // The Editor's cursor field is an array, and both entries get the same tinted
            // drawable.
            Drawable[] dravb = {d, d};
            Field drawableForCursorField = editor.getClass().getDeclaredField("mCursorDrawable"); //get Editor type object's field of name mCursorDrawable which is drawable of cursor in Android's Editor
            drawableForCursorField.setAccessible(true);
            drawableForCursorField.set(editor, dravb);

        } catch (Exception ignored) {
            // Exceptions are printed and swallowed, so callers never see a failure from this
            // method.
            ignored.printStackTrace();
        }
    }

    /**
     * Walks three handles, left, right and center; index i of the two name arrays refers to the
     * same handle.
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
                // With no drawable in the Editor field, the handle is loaded from TextView's
                // resource id for that index.
                if (handleDrawable == null) {
                    Field resField = TextView.class.getDeclaredField(mCursorHandleFieldNames[i]);
                    if (!resField.isAccessible()) {
                        resField.setAccessible(true);
                    }
                    int resId = resField.getInt(this);
                    handleDrawable = ContextCompat.getDrawable(getContext(), resId);
                }

                if(handleDrawable != null) {
                    // mutate keeps the color filter on this drawable only, not on other drawables
                    // from the same resource.
                    Drawable drawable = handleDrawable.mutate();
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    // Setting the field back makes the Editor draw the tinted handle.
                    handleField.set(editor, drawable);
                }
            }
        } catch (Exception e) {
            // An exception at one index stops the loop, so later handles keep their default color.
            e.printStackTrace();
        }
    }
}
