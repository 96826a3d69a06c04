/*
 * Themes an editable text field when it is built, by resolving colors by name through
 * TWRApplication and applying them before the font. The accent color tints the underline, cursor,
 * selection handles, highlight and compound drawables, and the primary color is used only when no
 * accent resolves. The text and hint colors come from a configurable color name, with an optional
 * alpha blend. changeInputColor re-tints the same parts later from one color name. setCursorColor
 * and changeHandlesColor write into private TextView and Editor fields by reflection, and any
 * failure is printed while the widget keeps its stock look.
 */
package re.touchwa.eventup.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.lang.reflect.Field;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.util.Utils;

public class TextInputEditText extends android.support.design.widget.TextInputEditText {

    public TextInputEditText(Context context) {
        super(context);
        // Theming runs only outside the layout editor preview, so the preview shows the stock
        // widget and the app lookups in init are never reached there.
        if (!isInEditMode()){
            init(context, null, 0);
        }
    }

    public TextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()){
            init(context, attrs, 0);
        }
    }

    public TextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()){
            init(context, attrs, defStyleAttr);
        }
    }

    @SuppressLint("RestrictedApi")
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Reads the same TWRTextView attribute set that the custom TextView uses, so both widgets
        // accept the same text color and alpha attributes.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TWRTextView, defStyle, 0);

        // The color name falls back to "textColor" when the attribute is missing or empty.
        String colorType = "textColor";
        // -1 marks the alpha as unset, and only values above it (0 to 255) trigger the blend at
        // the textAlpha check.
        int textAlpha = -1;

        try {
            String attrStr = typedArray.getString(R.styleable.TWRTextView_tv_text_color);
            textAlpha = typedArray.getInt(R.styleable.TWRTextView_tv_text_alpha, -1);

            if (!TextUtils.isEmpty(attrStr)) {
                colorType = attrStr;
            }

        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            typedArray.recycle();
        }

        // This grey hint is a baseline that is replaced further down whenever the text color name
        // resolves.
        setHintTextColor(getResources().getColor(R.color.twr_material_grey_500));

        Integer colorAccent = TWRApplication.getColorByName(context, "colorAccent");
        Integer textColor = TWRApplication.getColorByName(context, colorType);
        Integer colorPrimary = TWRApplication.getColorByName(context, "colorPrimary");

        // Accent wins. Primary is used only when accent resolves to null, and if both are null the
        // underline, cursor, handles, highlight and icons keep their defaults.
        if (colorAccent != null) {
            setSupportBackgroundTintList(ColorStateList.valueOf(colorAccent));
            setCursorColor(colorAccent);
            changeHandlesColor(colorAccent);
            // The highlight is the accent with its alpha set to 100 of 255, for example 0xFF2196F3
            // becomes 0x642196F3.
            setHighlightColor(ColorUtils.setAlphaComponent(colorAccent, 100));

            // The compound drawables array holds left, top, right and bottom entries, with null
            // where none is set. SRC_IN repaints each icon in the accent while keeping its own
            // transparency.
            Drawable[] drawables = getCompoundDrawables();
            if (drawables.length > 0) {
                for (Drawable drawable : drawables) {
                    if (drawable != null){
                        drawable.setColorFilter(
                                new PorterDuffColorFilter(colorAccent, PorterDuff.Mode.SRC_IN));
                    }
                }
            }

        } else if (colorPrimary != null) {
            setSupportBackgroundTintList(ColorStateList.valueOf(colorPrimary));
            setCursorColor(colorPrimary);
            changeHandlesColor(colorPrimary);
            setHighlightColor(ColorUtils.setAlphaComponent(colorPrimary, 100));

            Drawable[] drawables = getCompoundDrawables();
            if (drawables.length > 0) {
                for (Drawable drawable : drawables) {
                    if (drawable != null){
                        drawable.setColorFilter(
                                new PorterDuffColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN));
                    }
                }
            }
        }

        if (textColor != null) {
            // The hint is the colorWhite25 resource composited over the text color
            // (compositeColors takes the foreground first and the background second).
            setHintTextColor(
                    ColorUtils.compositeColors(ContextCompat.getColor(context, R.color.colorWhite25), textColor));

            // The white resource is given textAlpha as its alpha and laid over textColor. An alpha
            // of 0 leaves textColor unchanged, and higher values blend in more of the white.
            if (textAlpha > -1) {
                setTextColor(
                        ColorUtils.compositeColors(
                                ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.white), textAlpha),
                                textColor));

            } else {
                setTextColor(textColor);
            }
        }
        // The font is applied last, from the app-wide font family, through Utils.
        String fontFamily = TWRApplication.getFontFamily(context);
        setTypeface(Utils.loadFontInBaseOfSetup(context, getTypeface(), fontFamily));
    }

    @SuppressLint("RestrictedApi")
    public void changeInputColor(String color){
        Integer colorInt = TWRApplication.getColorByName(getContext(), color);

        if (colorInt != null) {
            setSupportBackgroundTintList(ColorStateList.valueOf(colorInt));
            setHintTextColor(ColorUtils.setAlphaComponent(colorInt, 175));
            setCursorColor(colorInt);
            changeHandlesColor(colorInt);
            setHighlightColor(ColorUtils.setAlphaComponent(colorInt, 100));
        }
    }

    /**
     * Loads the drawable named by TextView's private cursor resource id, tints it, and stores it
     * in the private Editor's cursor array. If any field is absent or of another type, the
     * exception is printed and the cursor keeps its previous look.
     */
    public void setCursorColor(int color) {
        try {
            // Get the cursor resource id
            Field field = android.widget.TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(this);

            // Get the editor
            field = android.widget.TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(this);

            // Get the drawable and set a color filter
            Drawable drawable = ContextCompat.getDrawable(getContext(), drawableResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // The Editor field holds an array of cursor drawables, and both slots get the same
            // tinted instance.
            Drawable[] drawables = {drawable, drawable};

            // Set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Tints the left, right and center selection handles held in the private Editor. Because the
     * loop runs inside one try, a failure on one handle stops it and leaves the later handles
     * untinted.
     */
    public void changeHandlesColor(int color){
        try {
            Field field = android.widget.TextView.class.getDeclaredField("mEditor");

            if (!field.isAccessible()) {
                field.setAccessible(true);
            }

            Object o = field.get(this);

            final Class<?> editorClass = o.getClass();

            // The two arrays are parallel: index i pairs each Editor handle field with the
            // TextView field that holds its drawable resource id.
            final String[] handleNames = {"mSelectHandleLeft", "mSelectHandleRight",
                    "mSelectHandleCenter"};
            final String[] resNames = {"mTextSelectHandleLeftRes", "mTextSelectHandleRightRes",
                    "mTextSelectHandleRes"};

            for (int i = 0; i < handleNames.length; i++) {
                Field handleField = editorClass.getDeclaredField(handleNames[i]);

                if (!handleField.isAccessible()) {
                    handleField.setAccessible(true);
                }

                Drawable handleDrawable = (Drawable) handleField.get(o);

                // if the handle is not created yet, load it from the TextView resource id
                if (handleDrawable == null) {
                    field = android.widget.TextView.class.getDeclaredField(resNames[i]);

                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }

                    final int resId = field.getInt(this);

                    handleDrawable = ContextCompat.getDrawable(getContext(), resId);
                }

                // if it's different from null then colour it
                if (handleDrawable != null) {
                    // mutate gives this drawable its own state, so the color filter does not reach
                    // other users of the same resource.
                    final Drawable drawable = handleDrawable.mutate();

                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

                    // Writing the tinted drawable back into the Editor makes it the one shown for
                    // that handle.
                    handleField.set(o, drawable);
                }
            }
        } catch (final Exception ignored) {
            ignored.printStackTrace();
        }

    }
}
