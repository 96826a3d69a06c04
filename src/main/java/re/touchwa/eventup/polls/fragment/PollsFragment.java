/*
 * Lists the current event's top-level polls, those whose pollId is null, sorted by start date.
 * Locked polls are hidden, and the rest are split into active and closed lists, each with its own
 * adapter and count. Tapping an active poll hands it to the host activity through PollsInterface,
 * while a closed poll only shows an error. Clicking a header moves the closed container between
 * the bottom of the screen and a spot below the active header. When the layout transition ends
 * after showing it, the closed list is made visible and sized to its content.
 */
package re.touchwa.eventup.polls.fragment;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.ExpandableRecyclerView;
import re.touchwa.eventup.customviews.LinearLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Poll;
import re.touchwa.eventup.polls.adapters.PollsAdapter;
import re.touchwa.eventup.polls.interfaces.PollsInterface;
import re.touchwa.eventup.util.Utils;

/**
 * Handles both header clicks and item clicks from the two adapters.
 */
public class PollsFragment extends TWRFragment implements View.OnClickListener, ItemClickListener {

    //Interface
    public PollsInterface    mInterface          = null;

    //Calendar
    public Calendar          mCalendar           = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());

    //Active polls
    private LinearLayout     mActiveHeader;
    private RecyclerView     mActiveRecyclerView;
    private TextView         mActiveNumber;
    private ArrayList<Poll>  mActivePolls        = new ArrayList<>();
    private PollsAdapter     mActiveAdapter      = null;

    //Closed polls
    private LinearLayout     mClosedContainer;
    private LinearLayout     mClosedHeader;
    private ExpandableRecyclerView     mClosedRecyclerView;
    private TextView         mClosedNumber;
    private ArrayList<Poll>  mClosedPolls        = new ArrayList<>();
    private PollsAdapter     mClosedAdapter      = null;

    /**
     * Set to true by showClosedContainer and to false by hideClosedContainer; the transition
     * listener reads it to decide whether to reveal the closed list.
     */
    private boolean          mAppearing          = false;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only changes the time zone; the time itself stays as captured when the field was
        // created, and active or closed status is judged against that instant.
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // The host must implement PollsInterface, or attaching fails at once.
        if (context instanceof PollsInterface)
            mInterface = (PollsInterface) context;  // Used for callbacks to activities
        else
            throw new IllegalStateException("Activity must implement PollsInterface.");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_polls, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills both lists before the adapters wrap them, so the initial rows and counts reflect
        // the data.
        getData();

        mActiveHeader = (LinearLayout) view.findViewById(R.id.activeHeader);
        mActiveNumber = (TextView) view.findViewById(R.id.activeNumber);
        mActiveRecyclerView = (RecyclerView) view.findViewById(R.id.activeRecyclerView);

        mClosedContainer = (LinearLayout) view.findViewById(R.id.closedContainer);
        mClosedHeader = (LinearLayout) view.findViewById(R.id.closedHeader);
        mClosedNumber = (TextView) view.findViewById(R.id.closedNumber);
        mClosedRecyclerView = (ExpandableRecyclerView) view.findViewById(R.id.closedRecyclerView);

        mActiveRecyclerView.setHasFixedSize(true);
        mActiveRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mClosedRecyclerView.setHasFixedSize(true);
        mClosedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mActiveAdapter = new PollsAdapter(mActivity, mActivePolls);
        mActiveAdapter.setListener(this);
        mActiveRecyclerView.setAdapter(mActiveAdapter);

        mClosedAdapter = new PollsAdapter(mActivity, mClosedPolls);
        mClosedAdapter.setListener(this);
        mClosedRecyclerView.setAdapter(mClosedAdapter);

        // Counts are set once here from the lists that getData filled.
        mActiveNumber.setText(String.valueOf(mActivePolls.size()));
        mClosedNumber.setText(String.valueOf(mClosedPolls.size()));

        mActiveHeader.setOnClickListener(this);
        mClosedHeader.setOnClickListener(this);

        // The closed container's layout must declare a LayoutTransition; otherwise this returns
        // null.
        LayoutTransition transition = mClosedContainer.getLayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        transition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                // Reveals and sizes the closed list only at the end of a CHANGING transition that
                // follows a show. Hiding sets the flag to false, so its transition end leaves the
                // list hidden.
                if (transitionType == LayoutTransition.CHANGING && mAppearing) {
                    mClosedRecyclerView.setVisibility(View.VISIBLE);
                    Utils.setRecyclerViewHeightBasedOnChildren(mClosedRecyclerView);
                }
            }
        });
        transition.setDuration(300);
    }

    private void getData() {

        Realm realm = Realm.getDefaultInstance();
        // Keeps polls of the current event whose pollId is null, ordered by startDate ascending.
        RealmResults<Poll> polls = realm.where(Poll.class)
                .equalTo("eventId", Utils.getEventIdFromShared(mActivity))
                .isNull("pollId")
                .findAll().sort("startDate", Sort.ASCENDING);

        // The stored user value is passed to isLocked to decide whether each poll is hidden.
        String user = Utils.getStringFromShared(mContext, "MAIN_SHARED", "USER");

        mActivePolls.clear();
        mClosedPolls.clear();
        for (Poll p : polls) {

            if (Poll.isLocked(mContext, mSetup, p, user))//hide locked poll
                continue;

            // Polls that are not active at mCalendar's instant go to the closed list.
            if (Poll.isPollActive(p, mCalendar))
                mActivePolls.add(p);
            else
                mClosedPolls.add(p);
        }
        realm.close();
    }

    private void hideClosedContainer() {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mClosedContainer.getLayoutParams();

        // Passing 0 for BELOW removes that rule, so the container drops to the bottom of the
        // parent.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.BELOW, 0);

        mAppearing = false;
        // Unlike showing, hiding removes the list at once rather than waiting for the transition
        // to end.
        mClosedRecyclerView.setVisibility(View.GONE);

        mClosedContainer.setLayoutParams(params);
    }

    private void showClosedContainer() {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mClosedContainer.getLayoutParams();

        // Passing 0 removes the bottom alignment, so the BELOW rule alone places the container
        // under the active header.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params.addRule(RelativeLayout.BELOW, mActiveHeader.getId());

        mAppearing = true;

        mClosedContainer.setLayoutParams(params);
    }

    private void showPollDetails(Poll poll) {
        mInterface.onPollSelected(poll);
    }

    @Override
    public void onItemClick(View view, int position) {

        Object object = view.getTag(R.id.tag_item);

        if (object instanceof Poll) {

            Poll poll = (Poll) object;
            // Activity is checked again at click time using the same calendar instant, so closed
            // polls never reach the host activity.
            if (Poll.isPollActive(poll, mCalendar)) {
                showPollDetails(poll);
            } else
                Utils.createErrorSnackBar(mActivity, this.getString(R.string.POLLS_error_closed));
        }
    }

    @Override
    public void onClick(View view) {

        // Clicking the active header collapses the closed section, and clicking the closed header
        // expands it.
        switch (view.getId()) {
            //Hide closed polls
            case R.id.activeHeader:
                hideClosedContainer();
                break;
            //Show closed polls
            case R.id.closedHeader:
                showClosedContainer();
                break;
        }
    }
}
