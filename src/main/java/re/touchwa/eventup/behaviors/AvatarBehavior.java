/*
 * Hides or shows a circular avatar as an app bar moves inside a CoordinatorLayout. When the
 * AppBarLayout changes, CoordinatorLayout calls onDependentViewChanged. The behavior then measures
 * the bar's bounds in parent coordinates and hides the avatar once the bar's bottom edge reaches a
 * threshold, showing it again above that. The scale and fade animations come from a ViewGroupIcs
 * created for the first avatar the behavior sees.
 */
package re.touchwa.eventup.behaviors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import re.touchwa.eventup.customviews.CircleImageView;
import re.touchwa.eventup.util.ViewGroupUtils;

public class AvatarBehavior extends CoordinatorLayout.Behavior<CircleImageView> {

    /**
     * Created lazily on the first dependency change and bound to that child; show and hide need it
     * to be set.
     */
    private ViewGroupImpl mImpl;
    private Context mContext;

    /**
     * Reused on every change so that scrolling does not allocate a new Rect each step.
     */
    private Rect mTmpRect;

    public AvatarBehavior() {
        super();
    }

    private float mStartToolbarPosition;

    /**
     * The constructor CoordinatorLayout uses when the behavior is declared through the
     * layout_behavior attribute.
     */
    public AvatarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, CircleImageView child, View dependency) {
        // Any AppBarLayout counts as a dependency; whether it actually drives the avatar is
        // checked later through the anchor id.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, CircleImageView child, View dependency) {

        if (mStartToolbarPosition == 0)
            mStartToolbarPosition = (dependency.getY() + (dependency.getHeight() / 2));

        if (mImpl == null)
            mImpl = new ViewGroupIcs(child);

        modifyAvatarDependingDependencyState(parent, child, (AppBarLayout) dependency);

        // The default implementation returns false, telling CoordinatorLayout that the avatar's
        // own position was not changed.
        return super.onDependentViewChanged(parent, child, dependency);
    }

    /**
     * The avatar must be anchored to this app bar; otherwise it returns false and leaves the
     * avatar's visibility alone. getDescendantRect gives the bar's bounds in parent coordinates,
     * so the measurement stays correct while content scrolls. Returns true when it applied a show
     * or hide.
     */
    @SuppressLint("RestrictedApi")
    private boolean modifyAvatarDependingDependencyState(CoordinatorLayout parent, CircleImageView child, AppBarLayout appBarLayout) {
        final CoordinatorLayout.LayoutParams lp =
                (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        if (lp.getAnchorId() != appBarLayout.getId()) {
            // The anchor ID doesn't match the dependency, so we won't automatically
            // show/hide the avatar
            return false;
        }
        // Make sure that we are translating properly even when we have scrollable content
        if (mTmpRect == null) {
            mTmpRect = new Rect();
        }
        final Rect rect = mTmpRect;
        ViewGroupUtils.getDescendantRect(parent, appBarLayout, rect);
        if (rect.bottom <= getMinimumHeightForVisibleOverlappingContent(appBarLayout)) {
            // Called on every scroll step; ViewGroupIcs returns early when the avatar is already
            // hidden or hiding, so repeated calls do not restart the animation.
            hide(child, null,false);
        } else {
            show(child, null,false);
        }
        return true;
    }

    /**
     * Sets the bar bottom at or below which the avatar hides: twice the bar's minimum height, else
     * twice its last child's minimum height, else a third of its height. A 56 px minimum height
     * gives 112 px; a 600 px bar with no minimum heights gives 200 px. topInset stays 0, so it
     * adds nothing.
     */
    private int getMinimumHeightForVisibleOverlappingContent(AppBarLayout abl) {
        int topInset = 0;
        final int minHeight = ViewCompat.getMinimumHeight(abl);
        if (minHeight != 0) {
            // If this layout has a min height, lets use it
            return (minHeight * 2) + topInset;
        }

        // Otherwise, we'll use twice the min height of our last child
        final int childCount = abl.getChildCount();
        final int lastChildMinHeight = childCount >= 1
                ? ViewCompat.getMinimumHeight(abl.getChildAt(childCount - 1))
                : 0;
        if (lastChildMinHeight != 0) {
            return (lastChildMinHeight * 2) + topInset;
        }

        // If we reach here then we don't have a min height explicitly set. Instead we'll take a
        // guess at 1/3 of our height being visible
        return (abl.getHeight() / 3);
    }

    private void show(CircleImageView view,@Nullable OnVisibilityChangedListener listener,boolean animate) {
        mImpl.show(wrapOnVisibilityChangedListener(view,listener),animate);
    }

    private void hide(CircleImageView view,@Nullable OnVisibilityChangedListener listener,boolean animate) {
        mImpl.hide(wrapOnVisibilityChangedListener(view,listener),animate);
    }

    /**
     * Adapts the public listener to the internal one by passing the avatar back; a null listener
     * yields null, which ViewGroupIcs checks before calling back.
     */
    private ViewGroupImpl.InternalVisibilityChangedListener wrapOnVisibilityChangedListener(
            final CircleImageView view,
            @Nullable final OnVisibilityChangedListener listener) {
        if (listener == null) {
            return null;
        }
        return new ViewGroupImpl.InternalVisibilityChangedListener() {
            @Override
            public void onShown() {
                listener.onShown(view);
            }

            @Override
            public void onHidden() {
                listener.onHidden(view);
            }
        };
    }

    /**
     * Both callbacks are empty, so a subclass overrides only the event it needs.
     */
    public static abstract class OnVisibilityChangedListener {

        public void onShown(CircleImageView imageView) {
        }

        public void onHidden(CircleImageView imageView) {
        }
    }
}
