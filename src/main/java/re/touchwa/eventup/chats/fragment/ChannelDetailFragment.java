/*
 * Shows one chat channel: the channel id comes from the fragment arguments or saved state, the
 * channel row is looked up in the default Realm, and the view holds a message list, a text box
 * with an emoticon keyboard, and emoji, extra and send buttons. A presenter supplied through
 * setPresenter does the loading and sending; it must be set before onResume, because start() is
 * called on it with no null check, and it is stopped in both onPause and onStop. The presenter
 * calls back through loadChannel, showLoading, showDialogLoading, setListeners and clearEditText.
 * The emoticon keyboard is built in onViewCreated and hooked to the app-wide emoticon config,
 * whose listener onDestroyView clears again.
 */
package re.touchwa.eventup.chats.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.chats.adapters.ChatMessagesAdapter;
import re.touchwa.eventup.chats.presenters.ChannelViewContract;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.ADEmoticonEditText;
import re.touchwa.eventup.customviews.AppCompatImageButton;
import re.touchwa.eventup.customviews.TextInputLayout;
import re.touchwa.eventup.emoticongifkeyboard.EmoticonGIFKeyboardFragment;
import re.touchwa.eventup.emoticongifkeyboard.emoticons.Emoticon;
import re.touchwa.eventup.emoticongifkeyboard.emoticons.EmoticonSelectListener;
import re.touchwa.eventup.emoticongifkeyboard.ios.IosEmoticonProvider;
import re.touchwa.eventup.models.Participant;
import re.touchwa.eventup.models.chats.Channel;
import re.touchwa.eventup.models.chats.Message;
import re.touchwa.eventup.util.KeyboardUtils;
import re.touchwa.eventup.util.Utils;

public class ChannelDetailFragment extends TWRFragment implements View.OnClickListener, ChannelViewContract.View {
    /**
     * The value -1 means no channel; onCreateView finishes the host activity when the id is still
     * -1.
     */
    private int mChannelId = -1;
    /**
     * Set once in onCreateView and null when no stored channel has mChannelId, which also finishes
     * the activity.
     */
    private Channel mChannel = null;
    /**
     * The adapter is given this same list, so loadChannel refills it in place instead of replacing
     * the reference.
     */
    private ArrayList<Message> mMessages = new ArrayList<>();
    private ChatMessagesAdapter mAdapter = null;
    private LinearLayoutManager mLayoutManager = null;

    private ChannelViewContract.Presenter mPresenter;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextInputLayout mMessageLayout;
    private ADEmoticonEditText mMessageBox;
    /**
     * Stays null until onViewCreated runs, which is why onBackPressed checks it for null.
     */
    private EmoticonGIFKeyboardFragment mEmoticonGIFKeyboardFragment;

    private AppCompatImageButton mBtnEmoji;
    private AppCompatImageButton mBtnExtra;
    private AppCompatImageButton mBtnSend;

    public ChannelDetailFragment() {} // required

    public static ChannelDetailFragment newInstance(Bundle extras) {
        ChannelDetailFragment fragment = new ChannelDetailFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args == null) { return; }
        // Missing or null arguments leave the id at -1.
        mChannelId = args.getInt("BUNDLE_CHANNEL_ID", -1);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the same key that onCreateView reads back, so a recreated fragment keeps its
        // channel.
        bundle.putInt("BUNDLE_CHANNEL_ID", mChannelId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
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
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The app-wide config would otherwise keep a listener that writes into this fragment's
        // destroyed message box.
        TWRApplication.getEmoticonConfig().setEmoticonSelectListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.stop();
    }

    @Override
    public void setPresenter(ChannelViewContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_channel_detail, container, false);

        // An id from saved state takes precedence over the one set from the arguments.
        if (savedInstanceState != null) {
            mChannelId = savedInstanceState.getInt("BUNDLE_CHANNEL_ID", -1);
        }

        if (mChannelId == -1) {
            getActivity().finish();
            // Returning early leaves every view field null, so later calls on them would fail.
            return view;
        }

        initSetup();
        initUser();
        getChannelFromRealm();

        if (mChannel == null) {
            getActivity().finish();
            return view;
        }

        /* *********************************************************************************** */
        /* INITIALIZE ******************************************************************** */
        /* *********************************************************************************** */
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mBtnEmoji = (AppCompatImageButton) view.findViewById(R.id.btnEmoji);
        mBtnExtra = (AppCompatImageButton) view.findViewById(R.id.btnExtra);
        mBtnSend = (AppCompatImageButton) view.findViewById(R.id.btnSend);
        mMessageLayout = (TextInputLayout) view.findViewById(R.id.messageLayout);
        mMessageBox = (ADEmoticonEditText) view.findViewById(R.id.messageBox);


        /* *********************************************************************************** */
        /* DEFAULTS ********************************************************************** */
        /* *********************************************************************************** */
        mMessageLayout.setErrorEnabled(false);
        mMessageLayout.setHintEnabled(false);
        mMessageBox.setEmoticonProvider(IosEmoticonProvider.create());

        // The adapter shares mMessages and also receives the current user's id.
        mAdapter = new ChatMessagesAdapter(mActivity, mMessages, mUser.realmGet$id());
        // The layout manager is vertical and not reversed, so loadChannel scrolls to the last
        // index to show the end of the list.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EmoticonGIFKeyboardFragment.EmoticonConfig config = TWRApplication.getEmoticonConfig();
        // Each selected emoticon's unicode is appended to the message box along with the box's
        // current selection bounds.
        config.setEmoticonSelectListener(new EmoticonSelectListener() {
            @Override
            public void emoticonSelected(Emoticon emoticon) {
                mMessageBox.append(emoticon.getUnicode(), mMessageBox.getSelectionStart(), mMessageBox.getSelectionEnd());
            }

            @Override
            public void onBackSpace() {}
        });

        // The keyboard fragment is placed in keyboard_container and opened at once; setListeners
        // closes it again.
        mEmoticonGIFKeyboardFragment = EmoticonGIFKeyboardFragment.getNewInstance(view.findViewById(R.id.keyboard_container), config, null);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.keyboard_container, mEmoticonGIFKeyboardFragment)
                .commit();
        mEmoticonGIFKeyboardFragment.open();
    }

    private void getChannelFromRealm() {
        Realm realm = Realm.getDefaultInstance();
        mChannel = realm.where(Channel.class).equalTo("id", mChannelId).findFirst();
        realm.close();
    }

    /**
     * Returns true when there is no keyboard or it did not consume the back press, telling the
     * caller to carry on with its own back handling.
     */
    public boolean onBackPressed() {
        return (mEmoticonGIFKeyboardFragment == null || !mEmoticonGIFKeyboardFragment.handleBackPressed());
    }

    @Override
    public void loadChannel(List<Message> messages) {
        // The list is refilled in place and the adapter is notified; with 5 messages it then
        // scrolls to position 4, and an empty list skips the scroll.
        mMessages.clear();
        mMessages.addAll(messages);
        mAdapter.notifyDataSetChanged();
        if (mMessages.size() > 0) {
            mRecyclerView.scrollToPosition(mMessages.size()-1);
        }
    }

    @Override
    public Participant getUser() {
        return mUser;
    }

    @Override
    public int getChannelId() {
        return mChannelId;
    }

    @Override
    public Channel getChannel() {
        return mChannel;
    }

    @Override
    public Context getViewContext() {
        return mActivity;
    }

    @Override
    public void showLoading(boolean isLoading) {
        // Any exception is swallowed, for example a null mRefreshLayout after onCreateView
        // returned early.
        try {
            mRefreshLayout.setRefreshing(isLoading);
        } catch(Exception e) {}
    }

    @Override
    public void showDialogLoading(boolean isLoading) {
        try {
            if (!isLoading) {
                dismissDialog();
                return;
            }
            // This avoids stacking a second progress dialog while one is already showing.
            if (twrDialog != null && twrDialog.isShowing()) { return; }
            twrDialog = Utils.createProgressDialog(mActivity, null, getString(R.string.sending_data)).show();
        } catch(Exception e) {}
    }

    @Override
    public void setListeners() {
        // This closes the emoticon keyboard that onViewCreated opened.
        if (mEmoticonGIFKeyboardFragment != null) {
            mEmoticonGIFKeyboardFragment.close();
        }

        // Pull-to-refresh asks the presenter to reload the channel with the flag set to true.
        mRefreshLayout.setOnRefreshListener(() -> mPresenter.loadChannel(true));
        mBtnEmoji.setOnClickListener(this);
        mBtnExtra.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mMessageBox.setOnClickListener(this);
    }

    @Override
    public void clearEditText() {
        mMessageBox.setText("");
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btnSend:
                // Only empty text is ignored; nothing is trimmed, so whitespace-only text is still
                // sent.
                if (mMessageBox.getText().length() <= 0) {
                    return;
                }
                // The box is not cleared here; clearing happens only through clearEditText.
                mPresenter.sendMessage(mMessageBox.getText().toString());
                break;

            case R.id.btnEmoji:
                // The system keyboard is closed after toggling, so the two keyboards do not show
                // together.
                mEmoticonGIFKeyboardFragment.toggle();
                KeyboardUtils.forceCloseKeyboard(mActivity, getView());
                break;

            case R.id.btnExtra:
                Toast.makeText(mActivity, "No working for now!", Toast.LENGTH_SHORT).show();
                break;

            case R.id.messageBox:
                // Tapping the text box closes an open emoticon keyboard after a 100 ms delay.
                new Handler().postDelayed(() -> {
                    if (mEmoticonGIFKeyboardFragment.isOpen()) {
                        mEmoticonGIFKeyboardFragment.close();
                    }
                }, 100);
                break;
        }
    }
}
