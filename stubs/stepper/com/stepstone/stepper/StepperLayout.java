// Stand-in for material-stepper (not served here): shows the adapter's steps one at a time in a
// pager that cannot be swiped, with back, next and complete buttons below it. Next and complete
// first ask the current step to verify itself, then let a BlockingStep decide when to go on.
package com.stepstone.stepper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.stepstone.stepper.adapter.StepAdapter;

/**
 * Unlike material-stepper's StepperLayout, this stub draws no step indicator (tabs, dots or
 * progress bar) above the pager; it lays out only the pager and the button bar.
 */
public class StepperLayout extends LinearLayout {

    public interface StepperListener {

        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }

    public class OnNextClickedCallback {

        public void goToNextStep() {
            goToStep(mCurrentStepPosition + 1);
        }
    }

    public class OnCompleteClickedCallback {

        public void complete() {
            if (mListener != null)
                mListener.onCompleted(mCompleteButton);
        }
    }

    public class OnBackClickedCallback {

        public void goToPrevStep() {
            if (mCurrentStepPosition > 0)
                goToStep(mCurrentStepPosition - 1);
            else if (mListener != null)
                mListener.onReturn();
        }
    }

    private final ViewPager mPager;
    private final Button mBackButton;
    private final Button mNextButton;
    private final Button mCompleteButton;

    private StepAdapter mAdapter;
    private StepperListener mListener;
    private int mCurrentStepPosition = 0;

    public StepperLayout(Context context) {
        this(context, null);
    }

    public StepperLayout(Context context, AttributeSet attrs) {
        // The attributes reach only LinearLayout, and none of the stepper's own XML attributes
        // (stepper type, button colours, labels) is read here, whereas the library applies them.
        super(context, attrs);
        setOrientation(VERTICAL);

        // Steps change only through the buttons, never by swiping.
        mPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return false;
            }
        };
        // Fragment pager adapters put their pages into the pager by its id.
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(HORIZONTAL);
        mBackButton = new Button(context);
        // The button labels are fixed English text, whereas the library takes them from its string
        // resources or from the layout's attributes.
        mBackButton.setText("Back");
        mNextButton = new Button(context);
        mNextButton.setText("Next");
        mCompleteButton = new Button(context);
        mCompleteButton.setText("Complete");
        buttonBar.addView(mBackButton);
        buttonBar.addView(new View(context), new LayoutParams(0, 0, 1f));
        buttonBar.addView(mNextButton);
        buttonBar.addView(mCompleteButton);
        addView(buttonBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mBackButton.setOnClickListener(view -> onBackClicked());
        mNextButton.setOnClickListener(view -> onNextClicked());
        mCompleteButton.setOnClickListener(view -> onCompleteClicked());
    }

    public void setAdapter(StepAdapter stepAdapter, int currentStepPosition) {
        mAdapter = stepAdapter;
        mCurrentStepPosition = currentStepPosition;
        mPager.setAdapter(stepAdapter.getPagerAdapter());
        mPager.setCurrentItem(currentStepPosition, false);
        updateButtons();
    }

    public void setListener(StepperListener listener) {
        mListener = listener;
    }

    public void setNextButtonVerificationFailed(boolean verificationFailed) {
        mNextButton.setAlpha(verificationFailed ? 0.5f : 1f);
    }

    public void setCompleteButtonVerificationFailed(boolean verificationFailed) {
        mCompleteButton.setAlpha(verificationFailed ? 0.5f : 1f);
    }

    public void setBackButtonColor(int color) {
        mBackButton.setTextColor(color);
    }

    public void setNextButtonColor(int color) {
        mNextButton.setTextColor(color);
    }

    public void setCompleteButtonColor(int color) {
        mCompleteButton.setTextColor(color);
    }

    private void goToStep(int position) {
        mCurrentStepPosition = position;
        mPager.setCurrentItem(position, true);
        updateButtons();
        if (mListener != null)
            mListener.onStepSelected(position);
        mAdapter.findStep(position).onSelected();
    }

    private void updateButtons() {
        boolean last = mAdapter == null || mCurrentStepPosition >= mAdapter.getCount() - 1;
        mNextButton.setVisibility(last ? GONE : VISIBLE);
        mCompleteButton.setVisibility(last ? VISIBLE : GONE);
    }

    /**
     * Returns the current step when it verifies, else tells it and the listener and returns null.
     */
    private Step verifiedCurrentStep() {
        Step step = mAdapter.findStep(mCurrentStepPosition);
        VerificationError error = step.verifyStep();
        if (error == null)
            return step;
        step.onError(error);
        if (mListener != null)
            mListener.onError(error);
        return null;
    }

    private void onNextClicked() {
        Step step = verifiedCurrentStep();
        if (step instanceof BlockingStep)
            ((BlockingStep) step).onNextClicked(new OnNextClickedCallback());
        else if (step != null)
            new OnNextClickedCallback().goToNextStep();
    }

    private void onCompleteClicked() {
        Step step = verifiedCurrentStep();
        if (step instanceof BlockingStep)
            ((BlockingStep) step).onCompleteClicked(new OnCompleteClickedCallback());
        else if (step != null)
            new OnCompleteClickedCallback().complete();
    }

    private void onBackClicked() {
        Step step = mAdapter == null ? null : mAdapter.findStep(mCurrentStepPosition);
        if (step instanceof BlockingStep)
            ((BlockingStep) step).onBackClicked(new OnBackClickedCallback());
        else
            new OnBackClickedCallback().goToPrevStep();
    }
}
