package re.touchwa.eventup.behaviors;

import android.view.View;

/**
 * Base of the show/hide animators used by AvatarBehavior. mAnimState is 0 when idle, 1 while
 * animating out, and 2 while animating in.
 */
public abstract class ViewGroupImpl {

    protected final View mView;
    protected int mAnimState = 0;

    public ViewGroupImpl(View view) {
        this.mView = view;
    }

    public abstract void hide(InternalVisibilityChangedListener listener, boolean animate);

    public abstract void show(InternalVisibilityChangedListener listener, boolean animate);

    /**
     * A visible view is only on its way out while animating out; an invisible one stays hidden
     * unless it is animating in.
     */
    protected boolean isOrWillBeHidden() {
        if (mView.getVisibility() == View.VISIBLE) {
            return mAnimState == 1;
        }
        return mAnimState != 2;
    }

    protected boolean isOrWillBeShown() {
        if (mView.getVisibility() != View.VISIBLE) {
            return mAnimState == 2;
        }
        return mAnimState != 1;
    }

    /**
     * Called when the show or hide animation has finished.
     */
    public interface InternalVisibilityChangedListener {
        void onShown();

        void onHidden();
    }
}
