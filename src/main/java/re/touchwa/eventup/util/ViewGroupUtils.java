package re.touchwa.eventup.util;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Maps rectangles from a descendant's coordinate space into an ancestor's, choosing one
 * implementation per process by platform level.
 */
public class ViewGroupUtils {

    private interface ViewGroupUtilsImpl {
        void offsetDescendantRect(ViewGroup parent, View child, Rect rect);
    }

    private static class ViewGroupUtilsImplBase implements ViewGroupUtilsImpl {
        @Override
        public void offsetDescendantRect( final ViewGroup parent, final View child,
                                          final Rect rect ) {
            parent.offsetDescendantRectToMyCoords( child, rect );
        }
    }

    private static class ViewGroupUtilsImplHoneycomb implements ViewGroupUtilsImpl {
        @Override
        public void offsetDescendantRect( final ViewGroup parent, final View child,
                                          final Rect rect ) {
            ViewGroupUtilsHoneycomb.offsetDescendantRect( parent, child, rect );
        }
    }

    private static ViewGroupUtilsImpl IMPL;

    static {
        // The choice is made once in the static initializer: Honeycomb and later delegate to
        // ViewGroupUtilsHoneycomb, and earlier levels call the framework offset directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            IMPL = new ViewGroupUtilsImplHoneycomb();
        } else {
            IMPL = new ViewGroupUtilsImplBase();
        }
    }

    /**
     * Offset a rectangle that is in a descendant's coordinate
     * space into the parent's coordinate space.
     * @param parent The parent view containing the descendant
     * @param descendant A descendant of the parent view
     * @param rect A rectangle defined in descendant's coordinate space.
     */
    public static void offsetDescendantRect(final ViewGroup parent, final View descendant,
                                            final Rect rect ) {
        // rect is changed in place, so callers must pass a Rect they can overwrite.
        IMPL.offsetDescendantRect( parent, descendant, rect );
    }

    /**
     * Compute the bounds of a child view in the coordinate space
     * of the given parent.
     *
     * @param parent The parent view containing the specified child
     * @param child A child view
     * @param r The view's bounds within the coordinate space
     *          of the parent
     */
    public static void getDescendantRect( final ViewGroup parent, final View child,
                                          final Rect r ) {
        // Starts from the child's own bounds at the origin. A 100x40 child gives (0,0,100,40),
        // which is then shifted into parent coordinates.
        r.set( 0, 0, child.getWidth(), child.getHeight() );
        offsetDescendantRect( parent, child, r );
    }
}
