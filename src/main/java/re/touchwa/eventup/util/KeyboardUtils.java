package re.touchwa.eventup.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers: closing it, and telling a listener when it opens or closes.
 */
public class KeyboardUtils {

    /**
     * Share of the screen height that must be covered before the keyboard counts as open.
     */
    private static final float KEYBOARD_MIN_HEIGHT_RATIO = 0.15f;

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    /**
     * Watches the layout of the activity's content view: when the visible part of the window
     * shrinks by more than 15% of the screen the keyboard is taken as visible. The listener is
     * called once at the first layout and then only when the state changes.
     */
    public static void addKeyboardToggleListener(Activity activity, final SoftKeyboardToggleListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final View rootView = activity.findViewById(android.R.id.content);
        if (rootView == null) {
            return;
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Boolean mWasVisible;

            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = rootView.getRootView().getHeight();
                boolean isVisible = screenHeight > 0
                        && (screenHeight - visibleFrame.height()) > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO;
                if (mWasVisible == null || mWasVisible != isVisible) {
                    mWasVisible = isVisible;
                    listener.onToggleSoftKeyboard(isVisible);
                }
            }
        });
    }

    /**
     * Hides the soft keyboard shown for the window of the given view.
     */
    public static void forceCloseKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input != null) {
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
