/*
 * Animates a view in and out by scale and alpha, using the view and animation state held in
 * ViewGroupImpl. hide shrinks and fades the view to zero and then makes it INVISIBLE; show grows
 * it back to full size. Each call first cancels any running animation and records its direction in
 * mAnimState, so a show during a hide reverses from the current scale.
 */
package re.touchwa.eventup.behaviors;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;

public class ViewGroupIcs extends ViewGroupImpl {

    public ViewGroupIcs(View view) {
        super(view);
    }

    @Override
    public void hide(final InternalVisibilityChangedListener listener, final boolean animate) {

        if (isOrWillBeHidden()) {
            // We either are or will soon be hidden, skip the call
            return;
        }

        // Cancel comes before the state is set because cancelling a running show fires its end
        // callback, which resets mAnimState to 0; writing 1 afterwards keeps the new state.
        mView.animate().cancel();
        // 1: animating out
        mAnimState = 1;

            // Shrinks and fades to zero over 200 ms on an accelerating curve.
            mView.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .alpha(0f)
                    .setDuration(200L)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        private boolean mCancelled;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Forces the view visible for the whole shrink so the fade can be
                            // seen.
                            mView.setVisibility(View.VISIBLE);
                            mCancelled = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            mCancelled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 0: no animation running
                            mAnimState = 0;
                            // A hide cut short by a show must neither end INVISIBLE nor report
                            // onHidden, since the view is coming back; INVISIBLE rather than GONE
                            // keeps its layout space.
                            if(!mCancelled){
                                mView.setVisibility(View.INVISIBLE);

                                if (listener != null) {
                                    listener.onHidden();
                                }
                            }

                        }
                    });

    }


    @Override
    public void show(final InternalVisibilityChangedListener listener, final boolean animate) {

        if (isOrWillBeShown()) {
            // We either are or will soon be visible, skip the call
            return;
        }

        mView.animate().cancel();
        // 2: animating in
        mAnimState = 2;

        // Start from zero scale and alpha if not currently visible
        if(mView.getVisibility() != View.VISIBLE){
            // Only a view that is not visible is reset to zero, so a show that interrupts a hide
            // continues from the partly shrunk size instead of jumping.
            mView.setAlpha(0f);
            mView.setScaleY(0f);
            mView.setScaleX(0f);

        }
        // Grows back to full size over 200 ms on a decelerating curve.
        mView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(200L)
                .setInterpolator(new LinearOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Marks no animation as running; listener is null when the caller passed
                        // none.
                        mAnimState = 0;
                        if (listener != null) {
                            listener.onShown();
                        }
                    }
                });


    }

}
