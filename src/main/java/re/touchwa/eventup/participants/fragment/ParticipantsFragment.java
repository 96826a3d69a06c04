/*
 * Shows the current event's participants in a paged list and offers a search dialog over the ones
 * loaded so far. getDataFromServer shows a progress dialog, cancels any running request and starts
 * a TWRParticipantsRequest for mActualPage with this fragment as the Closure. exec stores the
 * server totals, adds the page's participants, refreshes the adapter and advances mActualPage. The
 * scroll listener asks for the next page once the last item is visible, with isLoading preventing
 * overlapping page loads, and any running request is cancelled on pause and stop.
 */
package re.touchwa.eventup.participants.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.objects.Participant;
import re.touchwa.eventup.participants.adapters.ParticipantsAdapter;
import re.touchwa.eventup.participants.customdialogs.ParticipantsSearchDialogCompat;
import re.touchwa.eventup.requests.TWRBaseRequest;
import re.touchwa.eventup.requests.TWRParticipantsRequest;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Utils;

public class ParticipantsFragment extends TWRFragment implements SearchResultListener<Searchable>, ItemClickListener, Closure {

    private RecyclerView mRecyclerView;
    private ParticipantsAdapter mAdapter;
    private TWRBaseRequest mRequest;
    private ArrayList<Participant> mParticipants = new ArrayList<>();
    /**
     * The next page to fetch, starting at 1; it is advanced only after a page arrives.
     */
    private int mActualPage = 1;
    private int mTotalPages = 1;
    private int mTotalCount = 0;
    /**
     * Set by the scroll listener when it requests a page and cleared by exec.
     */
    private boolean isLoading = false;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private LinearLayoutManager mLayoutManager;

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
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
    public void onStop() {
        super.onStop();
        try{
            // The catch also absorbs the case where no request has been started yet and mRequest
            // is still null.
            mRequest.getFuture().cancel( true );
        }catch (Exception e){}
    }

    @Override
    public void onPause() {
        super.onPause();
        try{
            mRequest.getFuture().cancel( true );
        }catch (Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_participants, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ParticipantsAdapter(getActivity(), mParticipants);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Restarting at page 1 makes exec clear the list before adding the first page.
        mActualPage = 1;
        getDataFromServer();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                // Example: 10 rows visible, first visible position 40, 50 items in total gives 50
                // >= 50, so page mActualPage is requested. After page 3 of 3 loads, mActualPage is
                // 4, which exceeds mTotalPages, so no more requests are made.
                if (!isLoading && mActualPage <= mTotalPages) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        isLoading = true;
                        getDataFromServer();
                    }
                }
            }

        });
    }

    private void getDataFromServer(){
        // The dialog is stored in twrDialog so exec can dismiss it.
        twrDialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.downloading_data)).show();
        // A request still running is cancelled before mRequest is replaced by the new one.
        if(mRequest != null){
            try{
                mRequest.getFuture().cancel( true );
            }catch (Exception e){}
        }
        mRequest = new TWRParticipantsRequest(mActivity);
        // All request parameters are sent as strings: the event id, the language code, the page
        // number and "false".
        mRequest.run(this, Utils.getEventIdFromShared(mActivity) + "", Utils.getLanguageCode(), mActualPage + "", false + "");
    }

    private void showSearchDialog(){
        // init a search dialog
        new ParticipantsSearchDialogCompat(mActivity, getString(R.string.PARTICIPANTS_SEARCH_title), getString(R.string.PARTICIPANTS_SEARCH_hint), null, mParticipants, this).show();

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_participants_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_search) {
            showSearchDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void exec(String tag, Object result, boolean errorInExecution) {
        // A result that arrives once the fragment has no activity is dropped without dismissing
        // the dialog or touching isLoading.
        if (getActivity() == null) {
            return;
        }
        dismissDialog();
        // A non-JSON result clears isLoading, so scrolling can request the page again.
        if(result instanceof JSONObject){
            JSONObject obj = (JSONObject)result;
            JSONArray array = obj.optJSONArray("participants");
            // optInt yields 0 for a missing key, so a response without total_pages sets
            // mTotalPages to 0 and the check mActualPage <= mTotalPages then stops further loads.
            mTotalCount = obj.optInt("total_count");
            mTotalPages = obj.optInt("total_pages");
            // Page 1 replaces the list; every later page is appended to it.
            if(mActualPage == 1){
                mParticipants.clear();
            }
            mParticipants.addAll(Participant.fromArray(array));
            mAdapter.notifyDataSetChanged();
            mActualPage += 1;
            // Clearing isLoading 500 ms later keeps the scroll events that follow the list update
            // from requesting the next page straight away.
            new Handler().postDelayed(() -> isLoading = false, 500);
        } else {
            isLoading = false;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onSelected(BaseSearchDialogCompat baseSearchDialogCompat, Searchable searchable, int i) {
    }
}
