/*
 * A keyboard panel that hosts four child fragments: an emoticon grid, an emoticon search, a GIF
 * grid and a GIF search. The fragments are created once per instance and swapped into one
 * container through the child fragment manager's back stack. getNewInstance requires at least one
 * of the two configs and copies its providers and listeners into the matching child fragments.
 * Each swap pushes a back stack entry named with the fragment's tag. onBackStackChanged reads the
 * top tag to update the tabs, backspace and bottom bar, and onSaveInstanceState stores it so
 * onViewCreated can show the same fragment again. Whether the panel is open is simply the
 * visibility of the inflated root_view.
 */
package re.touchwa.eventup.emoticongifkeyboard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import re.touchwa.eventup.R;
import re.touchwa.eventup.emoticongifkeyboard.emoticons.EmoticonProvider;
import re.touchwa.eventup.emoticongifkeyboard.emoticons.EmoticonSelectListener;
import re.touchwa.eventup.emoticongifkeyboard.gifs.GifProviderProtocol;
import re.touchwa.eventup.emoticongifkeyboard.gifs.GifSelectListener;
import re.touchwa.eventup.emoticongifkeyboard.internal.emoticon.EmoticonFragment;
import re.touchwa.eventup.emoticongifkeyboard.internal.emoticon.EmoticonSearchFragment;
import re.touchwa.eventup.emoticongifkeyboard.internal.gif.GifFragment;
import re.touchwa.eventup.emoticongifkeyboard.internal.gif.GifSearchFragment;

/**
 * This Fragment is the core EmoticonGIFKeyboard component.
 */
@SuppressWarnings("unused")
public final class EmoticonGIFKeyboardFragment extends Fragment implements FragmentManager.OnBackStackChangedListener {

    /**
     * Kept here as well as in the emoticon children, so the backspace button can notify it.
     */
    private EmoticonSelectListener mEmoticonSelectListener;

    /**
     * One instance of each child lives for the whole life of this fragment and is reused on every
     * swap. The setters below configure them before they are attached.
     */
    private final EmoticonFragment mEmoticonFragment = EmoticonFragment.getNewInstance();
    private final EmoticonSearchFragment mEmoticonSearchFragment = EmoticonSearchFragment.getNewInstance();
    private final GifFragment mGifFragment = GifFragment.getNewInstance();
    private final GifSearchFragment mGifSearchFragment = GifSearchFragment.getNewInstance();

    private View mRootView;
    private View mBottomViewContainer;

    private View mEmoticonTabBtn, mGifTabBtn, mBackSpaceBtn;
    private boolean mIsOpen = true;

    /**
     * Set only by getNewInstance. Together they decide whether tabs are shown and which fragment
     * opens first.
     */
    private boolean mIsEmoticonsEnable;
    private boolean mIsGIFsEnable;

    /**
     * Use getNewInstance instead. Built this way, both modes stay disabled, and onViewCreated
     * throws unless it is restoring saved state.
     */
    @Deprecated
    public EmoticonGIFKeyboardFragment() {

    }

    /**
     * Creates a new Fragment for {@link EmoticonGIFKeyboardFragment}
     *
     * @param rootView  The root {@link View} of the keyboard.
     * @param builder   The {@link EmoticonConfig} with initial setup.
     * @param gifConfig The {@link GIFConfig} with initial setup.
     * @return the {@link EmoticonGIFKeyboardFragment} fragment.
     */
    public static EmoticonGIFKeyboardFragment getNewInstance(View rootView, EmoticonConfig builder, GIFConfig gifConfig) {
        // Rejects a null for both configs before anything is changed. rootView must already have
        // layout params, because they are modified in place.
        if (null == builder && gifConfig == null)
            throw new IllegalStateException("At least one of emoticon or GIF should be active.");

        rootView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        EmoticonGIFKeyboardFragment emoticonGIFKeyboardFragment = new EmoticonGIFKeyboardFragment();
        // Retained across configuration changes, so the child fragments and the providers and
        // listeners given to them survive activity re-creation.
        emoticonGIFKeyboardFragment.setRetainInstance(true);

        if (builder != null) {
            emoticonGIFKeyboardFragment.mIsEmoticonsEnable = true;
            emoticonGIFKeyboardFragment.setEmoticonProvider(builder.mEmoticonProvider);
            emoticonGIFKeyboardFragment.setEmoticonSelectListener(builder.mEmoticonSelectListener);
        }
        if (gifConfig != null) {
            emoticonGIFKeyboardFragment.mIsGIFsEnable = true;
            emoticonGIFKeyboardFragment.setGifProvider(gifConfig.mGifProviderProtocol);
            emoticonGIFKeyboardFragment.setGifSelectListener(gifConfig.mGifSelectListener);
        }

        return emoticonGIFKeyboardFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the first replace in onViewCreated, so the initial fragment also
        // updates the layout.
        getChildFragmentManager().addOnBackStackChangedListener(this);

        return inflater.inflate(R.layout.fragment_emoticon_gif_keyboard, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRootView = view.findViewById(R.id.root_view);

        mBottomViewContainer = view.findViewById(R.id.bottom_container);

        mBackSpaceBtn = view.findViewById(R.id.emojis_backspace);
        mBackSpaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onClick(View v) {
                if (null != mEmoticonSelectListener)
                    mEmoticonSelectListener.onBackSpace();

                // Sends a synthetic DEL key press to the activity, so the focused text field
                // deletes a character. The listener has already been notified by this point. Only
                // ACTION_DOWN is sent, and the flags mark the event as coming from a soft keyboard
                // and keep touch mode.
                final KeyEvent event = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                EmoticonGIFKeyboardFragment.this.getActivity().dispatchKeyEvent(event);
            }
        });

        mEmoticonTabBtn = view.findViewById(R.id.btn_emoji_tab);
        mEmoticonTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(mEmoticonFragment, "tag_emoticon_fragment");
            }
        });
        // Both tab buttons appear only when emoticons and GIFs are both enabled, since with one
        // mode there is nothing to switch to.
        mEmoticonTabBtn.setVisibility((isEmoticonsEnable() && isGIFsEnable()) ? View.VISIBLE : View.GONE);

        mGifTabBtn = view.findViewById(R.id.btn_gif_tab);
        mGifTabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(mGifFragment, "tag_gif_fragment");
            }
        });
        mGifTabBtn.setVisibility((isEmoticonsEnable() && isGIFsEnable()) ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search target follows the selected tab. With GIFs only, the emoticon tab is
                // never selected, so search opens GIF search. With emoticons only, the hidden tab
                // is still marked selected by changeLayoutFromTag, so search opens emoticon
                // search.
                if (mEmoticonTabBtn.isSelected())
                    replaceFragment(mEmoticonSearchFragment, "tag_emoticon_search_fragment");
                else
                    replaceFragment(mGifSearchFragment, "tag_gif_search_fragment");
            }
        });

        // Restores the fragment whose tag onSaveInstanceState stored. An unrecognised tag pushes
        // nothing.
        if (savedInstanceState != null) {
            String lastFragmentTag = savedInstanceState.getString("current_fragment");
            switch (lastFragmentTag) {
                case "tag_emoticon_fragment":
                    replaceFragment(mEmoticonFragment, "tag_emoticon_fragment");
                    break;
                case "tag_gif_fragment":
                    replaceFragment(mGifFragment, "tag_gif_fragment");
                    break;
                case "tag_emoticon_search_fragment":
                    replaceFragment(mEmoticonSearchFragment, "tag_emoticon_search_fragment");
                    break;
                case "tag_gif_search_fragment":
                    replaceFragment(mGifSearchFragment, "tag_gif_search_fragment");
                    break;
            }
        } else if (isEmoticonsEnable()) {
            replaceFragment(mEmoticonFragment, "tag_emoticon_fragment");
        } else if (isGIFsEnable()) {
            replaceFragment(mGifFragment, "tag_gif_fragment");
        } else {
            throw new IllegalStateException("At least one of emoticon or GIF should be active.");
        }
    }

    /**
     * Every call pushes a new back stack entry named with the tag, even when the same fragment is
     * already showing. Back navigation pops through them in order.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        getChildFragmentManager().
                beginTransaction().
                replace(R.id.keyboard_fragment_container, fragment).
                addToBackStack(tag)
                .commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The name of the top back stack entry is the tag of the fragment currently shown. This
        // relies on the back stack holding at least one entry.
        int index = getChildFragmentManager().getBackStackEntryCount() - 1;
        FragmentManager.BackStackEntry entry = getChildFragmentManager().getBackStackEntryAt(index);
        outState.putString("current_fragment", entry.getName());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackStackChanged() {
        // When the stack becomes empty, the layout is left as it was.
        int index = getChildFragmentManager().getBackStackEntryCount() - 1;
        if (index < 0)
            return;
        FragmentManager.BackStackEntry entry = getChildFragmentManager().getBackStackEntryAt(index);
        changeLayoutFromTag(entry.getName());
    }

    /**
     * Notify to the {@link EmoticonGIFKeyboardFragment} the back pressed event. Try to consume it close the Fragment.
     *
     * @return true if the fragment is opens and consume it.
     */
    public boolean handleBackPressed() {
        // Back is consumed only while the panel is open. Closing it through toggle also pushes the
        // emoticon grid.
        if (isOpen()) {
            toggle();
            return true;
        }
        return false;
    }

    /**
     * Simple method that changes layout
     *
     * @param name fragment's tag name
     */
    private void changeLayoutFromTag(String name) {
        // The grid fragments show the bottom bar and the search fragments hide it. In the grid
        // cases the GIF tab is set to the opposite of the emoticon tab, so exactly one tab is
        // selected. Backspace is shown only for emoticons.
        switch (name) {
            case "tag_emoticon_fragment":
                if (mBottomViewContainer != null)
                    mBottomViewContainer.setVisibility(View.VISIBLE);

                mEmoticonTabBtn.setSelected(true);
                mGifTabBtn.setSelected(!mEmoticonTabBtn.isSelected());
                mBackSpaceBtn.setVisibility(View.VISIBLE);
                break;

            case "tag_gif_fragment":
                if (mBottomViewContainer != null)
                    mBottomViewContainer.setVisibility(View.VISIBLE);

                mEmoticonTabBtn.setSelected(false);
                mGifTabBtn.setSelected(!mEmoticonTabBtn.isSelected());
                mBackSpaceBtn.setVisibility(View.GONE);
                break;

            case "tag_emoticon_search_fragment":
                if (mBottomViewContainer != null)
                    mBottomViewContainer.setVisibility(View.GONE);
                break;

            case "tag_gif_search_fragment":
                if (mBottomViewContainer != null)
                    mBottomViewContainer.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Sets the {@link EmoticonSelectListener} to the {@link EmoticonGIFKeyboardFragment}.
     * @param emoticonSelectListener the {@link EmoticonSelectListener} to notify of emoticon events
     * */
    public void setEmoticonSelectListener(EmoticonSelectListener emoticonSelectListener) {
        // Stored for the backspace button and forwarded to both emoticon children.
        this.mEmoticonSelectListener = emoticonSelectListener;
        this.mEmoticonFragment.setEmoticonSelectListener(mEmoticonSelectListener);
        this.mEmoticonSearchFragment.setEmoticonSelectListener(mEmoticonSelectListener);
    }

    /**
     * One provider is shared by the GIF grid and the GIF search.
     */
    private void setGifProvider(GifProviderProtocol gifProviderProtocol) {
        this.mGifFragment.setGifProvider(gifProviderProtocol);
        this.mGifSearchFragment.setGifProvider(gifProviderProtocol);
    }

    /**
     * One provider is shared by the emoticon grid and the emoticon search.
     */
    public void setEmoticonProvider(EmoticonProvider emoticonProvider) {
        this.mEmoticonFragment.setEmoticonProvider(emoticonProvider);
        this.mEmoticonSearchFragment.setEmoticonProvider(emoticonProvider);
    }

    public void setGifSelectListener(GifSelectListener gifSelectListener) {
        mGifFragment.setGifSelectListener(gifSelectListener);
        mGifSearchFragment.setGifSelectListener(gifSelectListener);
    }

    /**
     * Returns if this {@link EmoticonGIFKeyboardFragment} is on Emoticon mode.
     */
    public boolean isEmoticonsEnable() {
        return mIsEmoticonsEnable;
    }

    /**
     * Returns if this {@link EmoticonGIFKeyboardFragment} is on Gif mode.
     */
    public boolean isGIFsEnable() {
        return mIsGIFsEnable;
    }

    /**
     * Simple method that opens {@link EmoticonGIFKeyboardFragment} layout.
     */
    public synchronized void open() {
        // mRootView is null until onViewCreated runs, and until then this does nothing.
        if (mRootView != null)
            mRootView.setVisibility(View.VISIBLE);
    }

    /**
     * Simple method that closes {@link EmoticonGIFKeyboardFragment} layout.
     */
    public synchronized void close() {
        if (mRootView != null)
            mRootView.setVisibility(View.GONE);

        // Closing also pushes the emoticon grid, whatever was showing, so reopening starts from
        // it.
        replaceFragment(mEmoticonFragment, "tag_emoticon_fragment");
    }

    /**
     * Closes the {@link EmoticonGIFKeyboardFragment} if it is open, opens it otherwise.
     */
    public void toggle() {
        if (isOpen())
            close();
        else
            open();
    }

    /**
     * Returns the open or close state of the {@link EmoticonGIFKeyboardFragment}.
     *
     * @return the {@link EmoticonGIFKeyboardFragment} state.
     */
    public boolean isOpen() {
        // Reads mRootView directly, so it must only be called after onViewCreated.
        return mRootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Chained config for the emoticon side. getNewInstance reads its fields directly.
     */
    public final static class EmoticonConfig {
        private EmoticonSelectListener mEmoticonSelectListener;
        private EmoticonProvider mEmoticonProvider;

        public EmoticonConfig setEmoticonSelectListener(EmoticonSelectListener mEmoticonSelectListener) {
            this.mEmoticonSelectListener = mEmoticonSelectListener;
            return this;
        }

        public EmoticonConfig setEmoticonProvider(EmoticonProvider mEmoticonProvider) {
            this.mEmoticonProvider = mEmoticonProvider;
            return this;
        }
    }

    /**
     * Holds the GIF provider and select listener that getNewInstance passes to the GIF grid and
     * GIF search fragments.
     */
    public final static class GIFConfig {
        private GifProviderProtocol mGifProviderProtocol;
        private GifSelectListener mGifSelectListener;
    }
}
