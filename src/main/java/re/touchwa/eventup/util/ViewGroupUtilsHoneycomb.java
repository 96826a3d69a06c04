package re.touchwa.eventup.util;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewGroup;

/**
 * Offsets a descendant's rectangle into an ancestor's coordinates, taking each view's position,
 * scroll and transformation (scale, rotation, translation) into account.
 */
class ViewGroupUtilsHoneycomb {

    static void offsetDescendantRect(ViewGroup group, View child, Rect rect) {
        Matrix matrix = new Matrix();
        offsetDescendantMatrix(group, child, matrix);

        RectF rectF = new RectF(rect);
        matrix.mapRect(rectF);
        // Rounded to the nearest pixel.
        rect.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f),
                (int) (rectF.right + 0.5f), (int) (rectF.bottom + 0.5f));
    }

    /**
     * Builds the matrix from the ancestor down to the view: the parents' offsets first, then the
     * view's own position and transformation.
     */
    private static void offsetDescendantMatrix(ViewParent target, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof View && parent != target) {
            View parentView = (View) parent;
            offsetDescendantMatrix(target, parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }
}
