/*
 * Shows one poll and sends the user's vote for it. The poll id comes from the "BUNDLE_ID"
 * argument, and onCreateView loads the Poll from Realm and picks a layout by its type: 1 is
 * multiple choice, 2 is free text, 3 is a complex stepper, and anything else is single choice.
 * onViewCreated binds non-complex views at once and then asks the server for fresh poll detail.
 * exec receives both the detail and the vote responses, writes them into Realm and rebinds the
 * views. For complex polls, the answer to each step arrives as a ReplyStepEvent and is kept in
 * mRepliesArray until the stepper's complete button sends it all.
 */
package re.touchwa.eventup.polls.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.AppCompatButton;
import re.touchwa.eventup.customviews.ExpandableRecyclerView;
import re.touchwa.eventup.customviews.TextInputEditText;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.models.Poll;
import re.touchwa.eventup.polls.adapters.PollStepAdapter;
import re.touchwa.eventup.polls.adapters.RepliesAdapter;
import re.touchwa.eventup.polls.events.ReplyStepEvent;
import re.touchwa.eventup.polls.interfaces.PollReplyInterface;
import re.touchwa.eventup.requests.TWRPollDetailRequest;
import re.touchwa.eventup.requests.TWRPollVoteRequest;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.ItemOffsetDecoration;
import re.touchwa.eventup.util.Utils;

/**
 * Acts as the listener for the stepper, for reply clicks from RepliesAdapter, and as the Closure
 * callback that both server requests report back to.
 */
public class PollDetailFragment extends TWRFragment implements StepperLayout.StepperListener, PollReplyInterface, Closure {

    /**
     * Set to a progress dialog each time a request starts; exec dismisses it whatever the outcome.
     */
    private MaterialDialog mMaterialDialog             = null;
    private Handler        mHandler                    = new Handler();
    private Runnable       mRunnable                   = null;

    /**
     * -1 means no poll id was supplied; onViewCreated then finishes the host activity.
     */
    private int              mPollId                   = -1;
    /**
     * Read from Realm in loadDataFromDb and replaced in exec by the server-updated poll.
     */
    private Poll             mPoll                     = null;

    /**
     * Holds one JSON object per answered step of a complex poll, keyed by "poll_id". onEvent
     * replaces older answers, and sendPollVoteToServer posts the list as "replies".
     */
    private ArrayList<JSONObject>  mRepliesArray = new ArrayList<>();
    
    //Single & Multiple View
    private TextView              mPollQuestion;
    private AppCompatButton       mBtnSend;
    private ExpandableRecyclerView mRecyclerView;
    private RepliesAdapter        mAdapter;
    
    //Free View
    private TextInputEditText       mReplyContent;
    
    //Complex View
    private LinearLayout            mStepperLayoutContainer;

    @Override
    public void setArguments(Bundle args) {

        super.setArguments(args);

        if (args == null)
            return;

        // Falls back to -1 when the key is missing.
        mPollId = args.getInt("BUNDLE_ID", -1);
    }

    @Override
    public void onSaveInstanceState(Bundle args) {

        super.onSaveInstanceState(args);
        // Saves the id so onViewCreated can restore it when the fragment is recreated.
        args.putInt("BUNDLE_ID", mPollId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Not retained, so a rotation builds a new fragment that looks up the new layout's views.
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

        // Removes any pending runnable so it cannot fire after the fragment stops.
        if (mRunnable != null)
            mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The poll must be loaded before the switch because the layout depends on its type. For
        // example, pollType 2 inflates the free-text layout.
        loadDataFromDb();
        switch (mPoll.realmGet$pollType()){
            case 1:
                return inflater.inflate(R.layout.fragment_poll_detail_multiple, container, false);
            case 2:
                return inflater.inflate(R.layout.fragment_poll_detail_free, container, false);
            case 3:
                return inflater.inflate(R.layout.fragment_poll_detail_complex, container, false);
            default://0 & others
                return inflater.inflate(R.layout.fragment_poll_detail_single, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A restored id takes precedence over the one from the arguments.
        if (savedInstanceState != null)
            mPollId = savedInstanceState.getInt("BUNDLE_ID", -1);

        if (mPollId == -1) {
            getActivity().finish();
            return;
        }

        initUser();
        if(mPoll.realmGet$pollType() != 3)//Complex view is bound once the server data arrives
            bindViewFromType(view);
        // The detail response reaches exec, which binds the view again with server data, and this
        // includes the first bind of a complex poll.
        loadDataFromServer();
    }

    private void loadDataFromDb() {

        Realm realm = Realm.getDefaultInstance();
        // findFirst yields null when no poll has this id.
        mPoll = realm.where(Poll.class).equalTo("id", mPollId).findFirst();
        realm.close();
    }

    private void loadDataFromServer() {

        mMaterialDialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.downloading_data)).show();
        TWRPollDetailRequest request = new TWRPollDetailRequest(mActivity);
        // Passes the event id from shared preferences, the poll id and the language code. The
        // result comes back to exec tagged "TWRPollDetailRequest".
        request.run(this, String.valueOf(Utils.getEventIdFromShared(getContext())), String.valueOf(mPollId), Utils.getLanguageCode());
    }

    private void bindViewFromType(View view) {

        if (mPoll == null)
            return;

        // Mirrors the layout choice in onCreateView, so each bind method finds view ids that exist
        // in the inflated layout.
        switch (mPoll.realmGet$pollType()) {
            //Single & Multiple View
            case 1: bindSingleView(view);    break;
            case 2: bindFreeView(view);      break;
            case 3: bindComplexView(view);   break;
            //0 & others
            default: bindSingleView(view); break;
        }
    }
    
    /**
     * Serves types 0 and 1 and any unknown type. Views are looked up only once because this runs
     * again after every server response, and only the adapter is rebuilt each time.
     */
    private void bindSingleView(View view) {

        if (mPollQuestion == null)
            mPollQuestion = (TextView) view.findViewById(R.id.pollQuestion);
        if (mBtnSend == null)
            mBtnSend = (AppCompatButton) view.findViewById(R.id.btnSend);

        if (mRecyclerView == null) {
            mRecyclerView = (ExpandableRecyclerView) view.findViewById(R.id.expandableRecyclerView);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.addItemDecoration(new ItemOffsetDecoration(mActivity, R.dimen.item_offset, false, false, true, false));
            mRecyclerView.setExpanded(true);//disable scroll for this recyclerview
        }

        if (mPoll != null) {
            mPollQuestion.setText(mPoll.realmGet$question());

            // Takes a plain list of the poll's current replies for the new adapter.
            ArrayList replies = new ArrayList<>();
            replies.addAll(mPoll.realmGet$replies());
            
            mAdapter = new RepliesAdapter(getActivity(), mPoll, replies);
            mAdapter.setListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }
    
        // Each bind sets a fresh listener, replacing the one from the previous bind.
        mBtnSend.setOnClickListener(view1 -> sendPollVoteToServer());
    }

    private void bindFreeView(View view) {
    
        if (mPollQuestion == null)
            mPollQuestion = (TextView) view.findViewById(R.id.pollQuestion);
        if (mBtnSend == null)
            mBtnSend = (AppCompatButton) view.findViewById(R.id.btnSend);
    
        if (mReplyContent == null)
            mReplyContent = (TextInputEditText) view.findViewById(R.id.replyContent);
    
        if (mPoll != null)
            mPollQuestion.setText(mPoll.realmGet$question());
        
        // Only an empty field blocks sending; text made only of spaces has non-zero length and
        // passes.
        mBtnSend.setOnClickListener(view1 -> {
            
            if (mReplyContent.getText().length() == 0) {
                Utils.createErrorSnackBar(mActivity, getString(R.string.POLLS_error_no_reply_content));
                return;
            }
        
            sendPollVoteToServer();
            
        });
    }

    /**
     * Each call clears the container and inflates a new stepper, so rebinding after a server
     * response starts the steps again at position 0.
     */
    private void bindComplexView(View view) {

        if (mStepperLayoutContainer == null)
            mStepperLayoutContainer = (LinearLayout) view.findViewById(R.id.stepperLayoutContainer);

        if (mPoll != null) {
            mStepperLayoutContainer.removeAllViews();
            View stepperLayoutView = LayoutInflater.from(mActivity).inflate(R.layout.inflate_stepper_layout, mStepperLayoutContainer, false);
            StepperLayout stepperLayout = (StepperLayout) stepperLayoutView.findViewById(R.id.stepperLayout);

            PollStepAdapter adapter = new PollStepAdapter(getChildFragmentManager(), mActivity, mPoll, String.valueOf(System.currentTimeMillis()));
            stepperLayout.setAdapter(adapter, 0);
            stepperLayout.setListener(this);

            // Clears the verification-failed state of the Next and Complete buttons on the fresh
            // stepper.
            stepperLayout.setNextButtonVerificationFailed(false);
            stepperLayout.setCompleteButtonVerificationFailed(false);

            adapter.notifyDataSetChanged();

            // The accent colour is optional; when it is null the stepper keeps its default button
            // colours.
            Integer colorAccent = TWRApplication.getColorByName(getContext(), "colorAccent");
            if (colorAccent != null) {
                stepperLayout.setBackButtonColor(colorAccent);
                stepperLayout.setNextButtonColor(colorAccent);
                stepperLayout.setCompleteButtonColor(colorAccent);
            }

            mStepperLayoutContainer.addView(stepperLayoutView);
        }
    }

    /**
     * Builds the vote body by poll type. Complex polls need at least one step answer. Free text
     * sends reply_id 0 with the typed content. Choice polls need at least one selected id.
     */
    private void sendPollVoteToServer() {
    
        JSONObject postData = new JSONObject();
        
        if (mPoll.realmGet$pollType() == 3) { //Complex
        
            if (mRepliesArray.size() == 0) {
                Utils.createErrorSnackBar(mActivity, this.getString(R.string.POLLS_error_no_reply_found));
                return;
            }
            
            JSONArray replies = new JSONArray();
            
            for (JSONObject object : mRepliesArray) {
                replies.put(object);
            }
            
            // JSON errors are swallowed, so the body can be incomplete and still be sent.
            try {
                postData.put("replies", replies);
                postData.put("user_uuid", mUser.realmGet$uuid());
            } catch (Exception e) {}
        }
        else
        if (mPoll.realmGet$pollType() == 2) { //Free-text
            try {
                postData.put("user_uuid", mUser.realmGet$uuid());
                postData.put("reply_id", 0);
                postData.put("content", mReplyContent.getText().toString());
            } catch (Exception e) {}
        } else {
            int[] selected = mAdapter.getSelectedIds();
            if (selected.length == 0) {
                Utils.createErrorSnackBar(mActivity, this.getString(R.string.POLLS_error_no_reply));
                return;
            }
            
            try {
                
                postData.put("user_uuid", mUser.realmGet$uuid());
                
                // One selection is sent as a number and several as an array. For example, {4}
                // becomes reply_id 4, while {4, 7} becomes reply_id [4, 7].
                if (selected.length == 1)
                    postData.put("reply_id", selected[0]);
                else {
                    JSONArray replies = new JSONArray();
                    for (int id : selected)
                        replies.put(id);
                    postData.put("reply_id", replies);
                }
                
                postData.put("content", "");
                
            } catch (Exception e) {}
        }
        
        sendPollVoteToServer(postData);
    }
    
    private void sendPollVoteToServer(JSONObject postData) {

        mMaterialDialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.sending_data)).show();
        TWRPollVoteRequest request = new TWRPollVoteRequest(mActivity);
        // The response comes back to exec tagged "TWRPollVoteRequest".
        request.run(this, postData, String.valueOf(Utils.getEventIdFromShared(mActivity)), String.valueOf(mPoll.realmGet$id()), Utils.getLanguageCode());
    }

    /**
     * Single callback for both requests; the tag, compared without case, decides which branch
     * handles the JSON.
     */
    @Override
    public void exec(String tag, Object result, boolean errors) {

        // A detached fragment has no views or activity to update, so the result is dropped.
        if (getActivity() == null)
            return;

        try {
            // Guarded because dismissing the dialog may throw; any failure is ignored.
            mMaterialDialog.dismiss();
        } catch (Exception e) {}

        // On an error the dialog is already gone and the view keeps its current state.
        if (errors)
            return;

        if (result instanceof JSONObject) {

            JSONObject json = (JSONObject) result;

            //Poll detail request
            if (tag.equalsIgnoreCase("TWRPollDetailRequest")) {
                
                // Update database and refresh view components
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                // updatePollData merges the response into the poll, and copyToRealmOrUpdate
                // persists it inside the open transaction.
                mPoll = Poll.updatePollData(mPoll, json);
                realm.copyToRealmOrUpdate(mPoll);
                realm.commitTransaction();
                realm.close();
                
                // For a type 3 poll this is the first call to bindComplexView, which builds the
                // stepper.
                bindViewFromType(getView());
            }
            //Poll vote request
            else
            if (tag.equalsIgnoreCase("TWRPollVoteRequest")) {
                
                //Update database and refresh view components
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                mPoll = Poll.updatePollData(mPoll, json);
                realm.copyToRealmOrUpdate(mPoll);
                realm.commitTransaction();
                realm.close();
                
                bindViewFromType(getView());
    
                //Vote was successful
                String message = json.optString("message");
                // The screen closes only when the server returns a non-empty message; otherwise it
                // stays showing the refreshed poll.
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    mActivity.finish();
                }
            }
        }
    }

    //Listener for selecting an answer
    @Override
    public void onItemClick(View view, int position, int[] selectedPositions, boolean done) {

        //Single
        if (mPoll.realmGet$pollType() == 0) {

            // Single choice: a done click selects only this position and any other click clears
            // the selection. For example, a done click on 2 gives [2], and an undone click gives
            // [].
            int[] positions = new int[0];
            if (done)
                positions = new int[] {position};

            mAdapter.setSelectedPositions(positions);
            mAdapter.notifyDataSetChanged();
        }
        //Multiple
        else
        if (mPoll.realmGet$pollType() == 1) {

            // Multiple choice: rebuilds the list from the current selection, then adds the clicked
            // position or removes its last occurrence. For example, with [0, 2], a done click on 3
            // gives [0, 2, 3], and an undone click on 2 gives [0].
            List<Integer> selectedPositionsList = new ArrayList<>();

            for (int i = 0; i < selectedPositions.length; i++)
                selectedPositionsList.add(selectedPositions[i]);

            if (done) {
                selectedPositionsList.add(position);

            } else {

                int index = -1;
                
                for (int i = 0; i < selectedPositionsList.size(); i++)
                    if (selectedPositionsList.get(i) == position)
                        index = i;

                if (index > -1)
                    selectedPositionsList.remove(index);
            }

            selectedPositions = new int[selectedPositionsList.size()];
            for (int i = 0; i < selectedPositionsList.size(); i++)
                selectedPositions[i] = selectedPositionsList.get(i);

            mAdapter.setSelectedPositions(selectedPositions);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReturn() {

    }

    @Override
    public void onCompleted(View completeButton) {
        // The stepper's complete button uses the same send path as the send button; for type 3 it
        // posts mRepliesArray.
        sendPollVoteToServer();
    }

    @Override
    public void onStepSelected(int newStepPosition) {

    }

    @Override
    public void onError(VerificationError verificationError) {
        // Shows the step's verification message in an error snackbar.
        Utils.createErrorSnackBar(getActivity(), verificationError.getErrorMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReplyStepEvent event) {

        // Events with poll id 0 are ignored.
        if (event.pollId == 0)
            return;

        if (mRepliesArray == null)
            mRepliesArray = new ArrayList<>();

        JSONObject json = new JSONObject();

        try {

            // reply_id is 0 when no ids were picked, a single number for one id, and a JSON array
            // for several.
            Object reply = 0;

            if (event.replyId.length > 0)
                if (event.replyId.length == 1)
                    reply = event.replyId[0];
                else {
                    reply = new JSONArray();

                    for (int i = 0; i < event.replyId.length; i++)
                        ((JSONArray)reply).put(event.replyId[i]);
                }

            json.put("poll_id", event.pollId);
            json.put("reply_id", reply);
            json.put("content", event.content);

            // Removes any earlier answer for the same step before adding, so each step keeps only
            // its latest answer. For example, answering step 12 twice leaves one entry for step
            // 12.
            int index = -1;

            for (int i = 0; i < mRepliesArray.size(); i++)
                if (mRepliesArray.get(i).optInt("poll_id") == event.pollId)
                    index = i;

            if (index != -1)
                mRepliesArray.remove(index);

            mRepliesArray.add(json);

        } catch (Exception e) {}
    }
}
