/*
 * Turns the sub-polls of one parent poll into a stepper's pages, with one PollStepFragment per
 * sub-poll. The sub-poll list is copied at construction, and getCount and createStep both index
 * that copy. Each fragment receives the sub-poll id and a tag built from the adapter tag and its
 * position. findStep later uses that tag to find the live fragment among those the FragmentManager
 * holds.
 */
package re.touchwa.eventup.polls.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.StepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.eventup.models.Poll;
import re.touchwa.eventup.polls.fragment.steps.PollStepFragment;

public class PollStepAdapter extends FragmentStatePagerAdapter implements StepAdapter {

    public Context mContext = null;
    public Poll mPoll = null;
    public ArrayList<Poll> mPollList = new ArrayList<>();

    private FragmentManager mFragmentManager;
    private String mTag = "";

    public PollStepAdapter(FragmentManager fm, Context context, Poll poll, String tag) {
        super(fm);
        this.mFragmentManager = fm;
        this.mContext = context;
        this.mPoll = poll;
        this.mTag = tag;
        // Copies the parent poll's sub-polls into this adapter's own list, so every position below
        // refers to this copy.
        this.mPollList.addAll(poll.realmGet$polls());
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) createStep(position);
    }

    public Step createStep(int position) {
        final PollStepFragment step;
        Bundle b;

        b = new Bundle();
        b.putInt("BUNDLE_ID", mPollList.get(position).realmGet$id());
        // The tag joins the adapter tag to the position: tag "vote" at position 2 gives "vote@2",
        // and findStep matches on exactly this form.
        b.putString("BUNDLE_TAG", mTag + "@" + String.valueOf(position));

        step = new PollStepFragment();
        step.setArguments(b);

        return step;
    }

    @Override
    public Step findStep(int position) {
        List<Fragment> fragments = this.mFragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            // The comparison ignores case, and a fragment whose arguments lack the tag is compared
            // as the empty string.
            if (fragment.getArguments().getString("BUNDLE_TAG", "").equalsIgnoreCase(mTag + "@" + String.valueOf(position))) {
                return (Step) fragment;
            }
        }
        return (Step) fragments.get(position);
    }

    @Override
    public int getCount() {
        return mPollList == null ? 0 : mPollList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate its pages on
        // notifyDataSetChanged instead of keeping the old fragments.
        return POSITION_NONE;
    }

    @Override
    public StepViewModel getViewModel(int step) {
        // Each step gets a default view model built from the context alone, with no per-step title
        // set.
        return new StepViewModel.Builder(mContext).create();
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return this;
    }
}
