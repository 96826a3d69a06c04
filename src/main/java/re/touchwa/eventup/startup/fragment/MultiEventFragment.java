/*
 * Shows the multi-event lists in a tabbed pager and tints it with colors from the MultiEventSetup
 * row whose uuid matches the company uuid resource. The search box, the type-filter dialog and a
 * newly saved voucher code each call sendEventForFiltering, which posts a MultiEventFilterEvent
 * over EventBus with both the current search text and the current type keys. mMultiSetup is loaded
 * in onViewCreated and reloaded in onResume, and it must be set before the menu or the search
 * colors read it. Voucher codes are checked against stored MultiEvent rows and then added to a
 * string set in shared preferences.
 */
package re.touchwa.eventup.startup.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.customviews.AppCompatSearchView;
import re.touchwa.eventup.customviews.LinearLayout;
import re.touchwa.eventup.models.MultiEvent;
import re.touchwa.eventup.models.MultiEventSetup;
import re.touchwa.eventup.startup.adapters.MultiEventsPagerAdapter;
import re.touchwa.eventup.startup.events.MultiEventFilterEvent;
import re.touchwa.eventup.util.Utils;

public class MultiEventFragment extends TWRFragment
{
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    private MultiEventSetup mMultiSetup;
    /**
     * Search text. It starts empty and is replaced on every query change, including when the box
     * is cleared.
     */
    private String mFilter = "";

    /**
     * Selected event types as lowercase keys. It starts with both keys, so the filter dialog first
     * opens with both options preselected.
     */
    private String[] mFilterType = {"congress", "fair"};

    /**
     * Kept from onCreateOptionsMenu so that setupSearchColors can reach the search item. It stays
     * null until the menu exists.
     */
    private Menu mOptionsMenu;

    @Override
    public void setArguments(Bundle bundle)
    {
        super.setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reloads the setup so that the search view is recolored from the current Realm data each
        // time the fragment returns. The recolor does nothing before the menu has been created.
        getMultiSetupFromUuid();
        setupSearchColors();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_multi_event, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Needs a MultiEventSetup row for the company uuid whose color strings Color.parseColor
        // accepts. Otherwise the calls below throw before any view is configured.
        getMultiSetupFromUuid();
        final int background = Color.parseColor(mMultiSetup.getBackground());
        final int colorPrimary = Color.parseColor(mMultiSetup.getColorPrimary());
        final int textcolor = Color.parseColor(mMultiSetup.getTextColorPrimary());
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        android.widget.LinearLayout tabContainer = (android.widget.LinearLayout) view.findViewById(R.id.tabContainer);

        final MultiEventsPagerAdapter adapter = new MultiEventsPagerAdapter(getChildFragmentManager(), mActivity);
        mViewPager.setAdapter(adapter);
        // Keeps every page alive. With 3 pages the limit is 2, so no page is destroyed while
        // swiping between tabs.
        mViewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        // setupWithViewPager rebuilds the tabs from the adapter. The custom tab views are
        // therefore assigned afterwards in the loop below, because views set earlier would be
        // discarded.
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The first color applies to unselected tab text and the second to the selected tab.
        mTabLayout.setTabTextColors(textcolor, colorPrimary);
        tabContainer.setBackgroundColor(colorPrimary);

        linearLayout.setBackgroundColor(background);

        // Replaces each tab's default view with the adapter's themed view for that position.
        for(int i = 0; i < mTabLayout.getTabCount(); i++)
        {
            mTabLayout.getTabAt(i)
                    .setCustomView(adapter.getTabView(mTabLayout, i, mMultiSetup));
        }
    }

    /**
     * findFirst returns null when no setup row has the company uuid. The Realm instance is closed
     * as soon as the query returns.
     */
    private void getMultiSetupFromUuid()
    {
        Realm realm = Realm.getDefaultInstance();
        mMultiSetup = realm
                .where(MultiEventSetup.class)
                .equalTo("uuid", getString(R.string.COMPANY_UUID))
                .findFirst();
        realm.close();
    }

    private void showFilterDialog()
    {
        // Maps the current keys to dialog positions for preselection. For example,
        // {"congress","fair"} becomes {0,1} and {"fair"} becomes {1}. The array has one slot per
        // key, so any unmatched key leaves a trailing null.
        Integer[] indices = new Integer[mFilterType.length];
        int j = 0;
        for(int i = 0; i< mFilterType.length; i++)
        {
            if(mFilterType[i].equalsIgnoreCase("congress"))
            {
                indices[j++] = 0;
            }
            else if(mFilterType[i].equalsIgnoreCase("fair"))
            {
                indices[j++] = 1;
            }
        }

        Utils
                .createMultiChoiceDialog(
                        getActivity(),
                        null,
                        indices,
                        (dialog, which, text) -> {

                            // A null selection clears the type keys without posting a filter
                            // event.
                            if(text == null)
                            {
                                mFilterType = new String[0];
                                return false;
                            }

                            // Converts the localized labels back to keys by comparing them with
                            // the same string resources. Picking only the "fair" label yields
                            // {"fair"}. A label matching neither resource leaves a null entry.
                            String[] temp = new String[text.length];
                            for(int i = 0; i < text.length; i++)
                            {
                                if(text[i].toString().equalsIgnoreCase(getString(R.string.congress)))
                                {
                                    temp[i] = "congress";
                                }
                                else if(text[i].toString().equalsIgnoreCase(getString(R.string.fair)))
                                {
                                    temp[i] = "fair";
                                }
                            }
                            mFilterType = temp;
                            sendEventForFiltering();
                            return false;
                        },
                        getString(R.string.confirm),
                        new String[]{getString(R.string.congress), getString(R.string.fair)},
                        Color.parseColor(mMultiSetup.getColorAccent()))
                .show();
    }

    private void showInputDialog()
    {
        Utils
                .createInputDialog(
                        mActivity,
                        getString(R.string.MULTI_EVENT_voucher_title),
                        getString(R.string.MULTI_EVENT_voucher_content),
                        InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                        getString(R.string.MULTI_EVENT_voucher_hint),
                        "",
                        (dialog1, input) -> {
                            // Empty input is ignored, so no lookup and no error is produced.
                            if (!TextUtils.isEmpty(input))
                            {
                                checkVoucherValidity(input.toString());
                            }
                        })
                .show();
    }

    /**
     * Accepts a code only when at least one MultiEvent row has exactly that voucherCode. Otherwise
     * an ErrorEvent with the not-found message is posted.
     */
    private void checkVoucherValidity(String pVoucherCode)
    {
        Realm realm = Realm.getDefaultInstance();
        final long count = realm.where(MultiEvent.class).equalTo("voucherCode", pVoucherCode).count();
        realm.close();
        if(count > 0)
        {
            saveVoucherCode(pVoucherCode);
        }
        else
        {
            EventBus.getDefault().post(new ErrorEvent(getString(R.string.MULTI_EVENT_voucher_not_found)));
        }
    }

    /**
     * Reads the stored code set, with an empty set as the default.
     */
    private void saveVoucherCode(String pVoucherCode)
    {
        Set<String> codes = Utils.getSetOfStringsFromShared(
                mActivity,
                "VOUCHER_SHARED",
                "VOUCHER_CODES",
                new HashSet<>());

        if(!codes.contains(pVoucherCode))
        {
            // Adds the code to a new set and stores that set, so the set that was read is left
            // unchanged. A code that is already stored is not written again.
            final Set<String> codeSetCopy = new HashSet<>(codes);
            codeSetCopy.add(pVoucherCode);
            Utils.setSharedValue(mActivity, "VOUCHER_SHARED", "VOUCHER_CODES", codeSetCopy);
        }

        // Posted whether or not the code was new.
        sendEventForFiltering();
    }

    private void sendEventForFiltering()
    {
        // Each trigger sends the full state: the search text and the type keys together.
        EventBus.getDefault().post(new MultiEventFilterEvent(mFilter, mFilterType));
    }

    private void setupSearchColors()
    {
        if(mOptionsMenu == null)
        {
            return;
        }

        MenuItem item = mOptionsMenu.findItem(R.id.searchButton);
        if (item != null)
        {
            // Assumes the action view of the search item is an AppCompatSearchView.
            AppCompatSearchView searchView = (AppCompatSearchView) item.getActionView();

            searchView.setupColorsForView(
                    Color.parseColor(mMultiSetup.getColorPrimary()),
                    Color.parseColor(mMultiSetup.getColorAccent()),
                    Color.parseColor(mMultiSetup.getTextColorPrimary()));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_multi_event_list, menu);
        mOptionsMenu = menu;

        // The add button is shown only when at least one MultiEvent has a non-empty voucherCode
        // and invisible set to true. The results are read before the Realm instance is closed.
        Realm r = Realm.getDefaultInstance();
        final RealmResults<MultiEvent> events = r
                .where(MultiEvent.class)
                .notEqualTo("voucherCode","")
                .notEqualTo("invisible", false)
                .findAll();

        if(events.size() > 0)
        {
            menu.findItem(R.id.addButton).setVisible(true);
        }
        else
        {
            menu.findItem(R.id.addButton).setVisible(false);
        }
        r.close();

        final AppCompatSearchView searchView = (AppCompatSearchView) menu.findItem(R.id.searchButton).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // This condition is true for any string, so every change, including clearing the
                // box to "", stores the text and posts a filter event.
                if(newText.length() >= 0)
                {
                    mFilter = newText;
                    sendEventForFiltering();
                }
                return false;
            }
        });

        searchView.setupColorsForView(
                Color.parseColor(mMultiSetup.getColorPrimary()),
                Color.parseColor(mMultiSetup.getColorAccent()),
                Color.parseColor(mMultiSetup.getTextColorPrimary()));

        // Tints the toolbar menu icons with the setup's primary text color.
        mActivity.getToolbar().updateMenuColor(Color.parseColor(mMultiSetup.getTextColorPrimary()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.filterButton:
                showFilterDialog();
                break;

            case R.id.addButton:
                showInputDialog();
                break;
        }
        // Both handled items still fall through, so the method returns the superclass result for
        // every item.
        return super.onOptionsItemSelected(item);
    }
}
