/*
 * Shows one poll as a step of a stepper and collects the user's answer. The poll id comes from the
 * arguments or saved state, and the poll is read from Realm by that id. Its type picks the layout:
 * 0 or any unknown type gives a single-choice list, 1 a multiple-choice list and 2 a free-text
 * field. The reply adapter reports clicks back through onItemClick, which rewrites the adapter's
 * selected positions. verifyStep blocks moving on until there is an answer. Next or complete then
 * posts a ReplyStepEvent on the EventBus.
 */
package re.touchwa.eventup.polls.fragment.steps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.AppCompatButton;
import re.touchwa.eventup.customviews.ExpandableRecyclerView;
import re.touchwa.eventup.customviews.TextInputEditText;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.models.Poll;
import re.touchwa.eventup.models.Reply;
import re.touchwa.eventup.polls.adapters.RepliesAdapter;
import re.touchwa.eventup.polls.events.ReplyStepEvent;
import re.touchwa.eventup.polls.interfaces.PollReplyInterface;
import re.touchwa.eventup.util.ItemOffsetDecoration;

/**
 * As a BlockingStep, its navigation callbacks must call the supplied callback themselves for the
 * stepper to move.
 */
public class PollStepFragment extends TWRFragment implements BlockingStep, PollReplyInterface {

    //Handler variables
    private Handler mHandler = new Handler();
    private Runnable mRunnable = null;

    /**
     * Stays -1 when no id was passed, and onViewCreated then finishes the host activity.
     */
    private int mPollId = -1;
    /**
     * Null when no poll has the id, and the bind methods then return before setting any data.
     */
    private Poll mPoll = null;

    private TextView mPollQuestion;
    private ExpandableRecyclerView mRecyclerView;
    private RepliesAdapter mAdapter;

    private TextInputEditText mReplyContent;

    private AppCompatButton mBtnSend;

    public PollStepFragment() {
        // Required empty public constructor
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Null arguments leave mPollId at -1, so onViewCreated finishes the activity.
        if (args == null) {
            return;
        }

        // Read when arguments are set, so the id is already known when onCreateView loads the
        // poll.
        mPollId = args.getInt("BUNDLE_ID", -1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same key as the arguments, so onViewCreated restores the id the same way.
        outState.putInt("BUNDLE_ID", mPollId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while TWRFragment.onCreate
        // runs.
        mRetainInstance = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The poll is loaded here because the layout depends on its type; onViewCreated loads it
        // again after any id restored from saved state.
        loadDataFromDb();

        // Example: a poll of type 5 falls to the default branch and gets the single-choice layout.
        switch (mPoll.realmGet$pollType()) {
            case 0:
            default:
                return inflater.inflate(R.layout.fragment_poll_detail_single, container, false);

            case 1:
                return inflater.inflate(R.layout.fragment_poll_detail_multiple, container, false);

            case 2:
                return inflater.inflate(R.layout.fragment_poll_detail_free, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A saved id overrides the one from the arguments.
        if (savedInstanceState != null) {
            mPollId = savedInstanceState.getInt("BUNDLE_ID", -1);
        }

        if (mPollId == -1) {
            getActivity().finish();
        } else {
            initUser();
            loadDataFromDb();
            bindViewFromType(view);
        }
    }

    //Load data from database
    private void loadDataFromDb() {
        // Opens the default Realm only for this lookup; findFirst gives null when no row has this
        // id.
        Realm realm = Realm.getDefaultInstance();
        mPoll = realm.where(Poll.class).equalTo("id", mPollId).findFirst();
        realm.close();
    }

    private void bindViewFromType(View view) {
        if (mPoll == null) {
            return;
        }

        // Types 0 and 1 share the list binding, and onItemClick tells single from multiple choice.
        switch (mPoll.realmGet$pollType()) {
            case 0:
            default:
                //Bind view
                bindSingleView(view);
                break;

            case 1:
                //Bind view
                bindSingleView(view);
                break;

            case 2:
                //Bind view
                bindFreeView(view);
                break;
        }

        //Hide button
        if (mBtnSend == null) {
            // btnSend is hidden, so replies are sent only through onNextClicked and
            // onCompleteClicked.
            mBtnSend = (AppCompatButton) view.findViewById(R.id.btnSend);
            mBtnSend.setVisibility(View.GONE);
        }
    }

    private void bindSingleView(View view) {
        //Bind view
        if (mPollQuestion == null) {
            mPollQuestion = (TextView) view.findViewById(R.id.pollQuestion);
        }

        //Bind recyclerview
        if (mRecyclerView == null) {
            // Looked up and set up once only, so binding again does not add a second
            // ItemOffsetDecoration.
            mRecyclerView = (ExpandableRecyclerView) view.findViewById(R.id.expandableRecyclerView);

            mRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager0 = new LinearLayoutManager(
                    mActivity, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager0);
            mRecyclerView.addItemDecoration(
                    new ItemOffsetDecoration(mActivity,
                            R.dimen.item_offset,
                            false,
                            false,
                            true,
                            false)
            );
            mRecyclerView.setExpanded(true);
        }

        //Bind data
        if (mPoll == null) {
            return;
        }

        mPollQuestion.setText(mPoll.realmGet$question());

        // Replies are copied into a new ArrayList, which is then handed to the adapter.
        ArrayList<Reply> choicesList = new ArrayList<>();
        choicesList.addAll(mPoll.realmGet$replies());
        mAdapter = new RepliesAdapter(getActivity(), mPoll, choicesList);
        // Starts with nothing selected, so verifyStep fails until a reply is clicked.
        mAdapter.setSelectedPositions(new int[]{});
        // The adapter reports clicks to onItemClick below.
        mAdapter.setListener(this);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void bindFreeView(View view) {
        if (mPollQuestion == null) {
            mPollQuestion = (TextView) view.findViewById(R.id.pollQuestion);
        }

        //Bind TextInput
        if (mReplyContent == null) {
            mReplyContent = (TextInputEditText) view.findViewById(R.id.replyContent);
        }

        //Bind data
        if (mPoll == null) {
            return;
        }

        mPollQuestion.setText(mPoll.realmGet$question());
    }

    private void sendDataToContainer() {
        // Free-text polls have no adapter and send an empty id array. List polls have no text
        // field and send an empty string.
        ReplyStepEvent reply = new ReplyStepEvent(
                mPollId,
                mAdapter != null ? mAdapter.getSelectedIds() : new int[]{},
                mReplyContent != null ? mReplyContent.getText().toString() : ""
        );
        // Posted on the default bus for whichever subscriber collects step answers.
        EventBus.getDefault().post(reply);
    }

    @Override
    public VerificationError verifyStep() {
        // Type 2 needs non-empty text. All other types need at least one
        // selected reply.
        if (mPoll.realmGet$pollType() == 2) {
            // Any character counts, so a single space passes.
            if (mReplyContent.getText().length() > 0) {
                return null;
            } else {
                return new VerificationError(getString(R.string.POLLS_error_no_reply_content));
            }
        } else if (mAdapter.getSelectedIds().length != 0) {
            return null;
        } else {
            return new VerificationError(getString(R.string.POLLS_error_no_reply));
        }
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onError(VerificationError error) {

    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
        // The event is posted before the stepper moves, so subscribers get the answer first.
        getActivity().runOnUiThread(() -> {
            sendDataToContainer();
            callback.goToNextStep();
        });
    }

    @Override
    public void onCompleteClicked(final StepperLayout.OnCompleteClickedCallback callback) {
        getActivity().runOnUiThread(() -> {
            sendDataToContainer();
            callback.complete();
        });
    }

    @Override
    public void onBackClicked(final StepperLayout.OnBackClickedCallback callback) {
        // Going back posts no event, so no answer is sent for this step.
        getActivity().runOnUiThread(() -> callback.goToPrevStep());
    }

    @Override
    public void onItemClick(View view, int position, int[] selectedIds, boolean checked) {
        // Single choice: checking replaces the selection with that position and unchecking clears
        // it. Example: with [2] selected, checking 4 gives [4].
        if (mPoll.realmGet$pollType() == 0) {
            int[] newSelectedIds = checked ? new int[]{position} : new int[]{};
            mAdapter.setSelectedPositions(newSelectedIds);
            mAdapter.notifyDataSetChanged();
        } else if (mPoll.realmGet$pollType() == 1) {
            // Multiple choice: the current selection is copied so a position can be added or
            // removed. Example: with [1, 3] selected, unchecking 3 gives [1] and then checking 0
            // gives [1, 0]. Type 2 clicks change nothing.
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < selectedIds.length; i++) {
                ids.add(selectedIds[i]);
            }
            if (checked) {
                //Add the value
                ids.add(position);
            } else {
                //Remove the value
                int index = -1;
                // Keeps the index of the last match, so only one entry is removed.
                for (int i = 0; i < ids.size(); i++) {
                    if (ids.get(i) == position) {
                        index = i;
                    }
                }
                if (index > -1) {
                    // index is an int, so List.remove(int) removes by position, not by the Integer
                    // value.
                    ids.remove(index);
                }
            }
            int[] newIds = new int[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                newIds[i] = ids.get(i);
            }
            mAdapter.setSelectedPositions(newIds);
            mAdapter.notifyDataSetChanged();
        }
    }
}
