/*
 * Shows the participant's certification history as an expandable list, one group per object key
 * option, with a bold and regular total line above it. After the view is created, fonts and an
 * HTML row template are built from the setup's certification fields, then a delayed runnable
 * starts the history request. Its result arrives in exec, fills mList and rebuilds the group
 * inventory. Group children are filtered out of mList on demand when a group starts loading, and
 * each row is bound by filling the template with the entry's values. Delete and update actions,
 * both gated by setup flags, end by fetching the history again, either directly or on return from
 * the edit screen.
 */
package re.touchwa.eventup.certifications.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ericliu.asyncexpandablelist.CollectionView;
import com.ericliu.asyncexpandablelist.async.AsyncExpandableListView;
import com.ericliu.asyncexpandablelist.async.AsyncExpandableListViewCallbacks;
import com.ericliu.asyncexpandablelist.async.AsyncHeaderViewHolder;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.certifications.activity.CertificationActivity;
import re.touchwa.eventup.certifications.adapters.HistoryHeaderViewHolder;
import re.touchwa.eventup.certifications.adapters.HistoryViewHolder;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.commons.events.IntentEvent;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.models.Certification;
import re.touchwa.eventup.models.RealmString;
import re.touchwa.eventup.models.Tile;
import re.touchwa.eventup.objects.ParticipantCertification;
import re.touchwa.eventup.requests.TWRBaseRequest;
import re.touchwa.eventup.requests.TWRDeleteCertificationRequest;
import re.touchwa.eventup.requests.TWRObjectHistoryRequest;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Utils;

/**
 * Passes itself as the callback to each request's run, and exec then branches on the caller name;
 * the list view calls back into it to create, bind and load groups.
 */
public class HistoryFragment extends TWRFragment implements AsyncExpandableListViewCallbacks<String, ParticipantCertification>, Closure {

    private AsyncExpandableListView<String, ParticipantCertification> mCollectionView;
    private TextView mTotalView;

    /**
     * Main-thread handler for the delayed fetch and group-load runnables; mRunnable keeps the
     * latest one so onPause and onStop can remove it before it runs.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = null;

    /**
     * Full history from the last response; group subtotals, group children and the grand total are
     * all derived from it.
     */
    private ArrayList<ParticipantCertification> mList = new ArrayList<>();
    private CollectionView.Inventory<String, ParticipantCertification> mInventory = new CollectionView.Inventory<>();

    /**
     * Both are keyed by the group position assigned in updateView: the option value used to filter
     * children, and the summed obj_amount shown in the header.
     */
    private SparseArray<String> mGroupKeys = new SparseArray<>();
    private SparseIntArray mGroupSubtotals = new SparseIntArray();

    /**
     * The request in flight, either history or delete; a new request replaces it, so only the
     * latest one is cancelled on pause or stop.
     */
    private TWRBaseRequest mRequest;

    /**
     * HTML template of the visible fields with {:key} placeholders, filled per row in
     * bindCollectionItemView.
     */
    private String mTextViewFormat    = "";
    /**
     * Starts at 0, which equals View.VISIBLE, so the PDF area shows unless a pdf field sets it
     * otherwise.
     */
    private int mVisiblePdf           = 0;

    private int mBoldFont;
    private int mRegularFont;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        // Drops any pending fetch or group load and cancels the request; the empty catch also
        // absorbs the call when no request was ever made and mRequest is still null.
        if (mRunnable != null)
            mHandler.removeCallbacks(mRunnable);

        try{
            mRequest.cancel();
        } catch(Exception e) {}

        super.onStop();
    }

    @Override
    public void onPause() {
        if (mRunnable != null)
            mHandler.removeCallbacks(mRunnable);

        try{
            mRequest.cancel();
        } catch(Exception e) {}

        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTotalView = (TextView) view.findViewById(R.id.totalView);

        mCollectionView = (AsyncExpandableListView<String, ParticipantCertification>) view.findViewById(R.id.asyncExpandableListView);
        mCollectionView.setCallbacks(this);
        // Fonts and template must be ready before getData, since the response binds rows and the
        // total line that use both.
        initFonts();
        getData();
    }

    private void initFonts() {
        String font = TWRApplication.getFontFamily(mActivity);
        // Any family other than the two named ones falls back to Roboto.
        switch (font) {
            case "open_sans":
                mBoldFont = R.font.open_sans_bold;
                mRegularFont = R.font.open_sans_regular;
                break;
            case "san_francisco":
                mBoldFont = R.font.sf_bold;
                mRegularFont = R.font.sf_regular;
                break;
            default:
                mBoldFont = R.font.roboto_bold;
                mRegularFont = R.font.roboto_regular;
        };
        setTextViewFormat();
    }

    private void setTextViewFormat() {
        // Reset so a repeated call does not append to an older template. Fields are read in
        // ascending index order, which becomes the line order of each row. Example: a visible date
        // labelled "Date" at index 0 and obj_key labelled "Type" at index 1 give "<b>Date</b>:
        // {:date}<br><b>Type</b>: {:obj_key}" once the trailing break is cut.
        mTextViewFormat = "";
        for (Certification certif : mSetup.realmGet$certificationFields().sort("index", Sort.ASCENDING)) {

            // Checkbox fields never add a line to the template.
            if (certif.realmGet$key().equalsIgnoreCase("checkbox"))
                continue;

            if (certif.realmGet$visible() && !certif.realmGet$key().equalsIgnoreCase("pdf"))
                mTextViewFormat += String.format("<b>%s</b>: {:%s}<br>", certif.realmGet$label(), certif.realmGet$key());

            // The pdf field never becomes a text line; its visible flag only decides whether the
            // PDF area of each row shows.
            if(certif.realmGet$key().equalsIgnoreCase("pdf"))
                mVisiblePdf = (certif.realmGet$visible()) ? View.VISIBLE : View.GONE;
        }
        // Strip the trailing "<br>"
        if (mTextViewFormat.length() >= 4)
            mTextViewFormat = mTextViewFormat.substring(0, mTextViewFormat.length() - 4);
    }

    private void getData() {
        // The runnable returns early when the fragment is no longer attached once the 250 ms delay
        // ends, since the dialog and strings need an activity. Posting it also lets onPause and
        // onStop remove it before it fires.
        mRunnable = () -> {
            if(getActivity() == null) return;

            twrDialog = Utils.createProgressDialog(getActivity(),
                    null, getString(R.string.downloading_data)).show();

            mRequest = new TWRObjectHistoryRequest(mActivity);
            mRequest.run(this,
                    String.valueOf(Utils.getEventIdFromShared(mActivity)),
                    Utils.getLanguageCode());
        };
        mHandler.postDelayed(mRunnable, 250);
    }

    private void updateView() {
        // A fresh inventory each time, so groups from the previous response are not kept.
        mInventory = new CollectionView.Inventory<>();

        int total = 0;
        // Grand total over all entries, shown in mTotalView with the label in bold and the number
        // in regular weight.
        for (ParticipantCertification obj : mList)
            total += obj.obj_amount;

        // Set totalView amount
        Utils.generateTextWithMultipleFonts(mContext,
                "%1$s: %2$s",
                new android.widget.TextView[]{mTotalView},
                new String[]{getString(R.string.CERTIFICATION_total_amount)},
                new String[]{String.valueOf(total)},
                mBoldFont,
                mRegularFont);

        RealmResults<RealmString> options;
        // The obj_key field's options define the groups; without such a field everything goes into
        // one group.
        Certification certification = mSetup.realmGet$certificationFields()
                .where()
                .equalTo("key","obj_key")
                .findFirst();

        // Fallback: a single group 0 holding every entry up front, with the total in its header.
        if (certification == null) {
            int i = 0;
            CollectionView.InventoryGroup<String, ParticipantCertification> group = mInventory.newGroup(i);
            group.setHeaderItem(String.format("%s: %s", getString(R.string.CERTIFICATION_total_amount), String.valueOf(total)));
            group.addItems(mList);
        } else {
            // Get all objects key
            options = certification.realmGet$options().sort("value", Sort.ASCENDING);

            // Groups are created without items; children load lazily in onStartLoadingGroup. The
            // position is also the key into mGroupKeys and mGroupSubtotals, so the three must stay in
            // step.
            int groupKey = 0;
            for (RealmString realmString : options) {

                CollectionView.InventoryGroup<String, ParticipantCertification> group = mInventory.newGroup(groupKey);
                int subtotal = 0;

                // The subtotal compares keys ignoring case, the same test onStartLoadingGroup uses
                // to pick children, so a header sum covers exactly its group's entries. Example:
                // entries A:2, B:3, a:5 with options A and B give group 0 "A" with subtotal 7 and
                // group 1 "B" with subtotal 3.
                for (ParticipantCertification obj : mList) {
                    if (obj.obj_key.equalsIgnoreCase(realmString.realmGet$value())) {
                        subtotal += obj.obj_amount;
                    }
                }

                group.setHeaderItem(realmString.realmGet$value());

                // Store keys in hashMap
                mGroupKeys.put(groupKey, realmString.realmGet$value());
                mGroupSubtotals.put(groupKey, subtotal);

                groupKey++;
            }
        }

        mCollectionView.updateInventory(mInventory);
    }

    /**
     * Shows a progress dialog and sends the delete for the entry's id; exec dismisses the dialog
     * and, on a JSON reply, shows its message and fetches the history again.
     */
    private void performDeleteOfItem(ParticipantCertification certification) {
        this.twrDialog = Utils.createProgressDialog(mActivity,
                null, getString(R.string.sending_data)).show();
        this.mRequest = new TWRDeleteCertificationRequest(mActivity);
        this.mRequest.run(this,
                String.valueOf(Utils.getEventIdFromShared(mActivity)),
                String.valueOf(certification.id),
                Utils.getLanguageCode());
    }

    @Override
    public void exec(String caller, Object response, boolean error) {
        // Results that arrive after the fragment is detached are ignored. Any exception from
        // dismissing the dialog is swallowed so the result is still handled.
        if(getActivity() == null) return;
        try {
            dismissDialog();
        } catch(Exception e) {}

        if( caller.equalsIgnoreCase("TWRObjectHistoryRequest") ) {
            if(response instanceof JSONObject) {
                JSONArray array = ((JSONObject) response).optJSONArray("history");
                // Clears then refills so the list mirrors the latest response, then rebuilds the
                // groups and the total.
                mList.clear();
                mList.addAll(TWRObjectHistoryRequest.parseJsonResponse(array));
                updateView();
            }

        } else if (caller.equalsIgnoreCase("TWRDeleteCertificationRequest")) {
            if(response instanceof JSONObject) {
                String string = ((JSONObject) response).optString("message");
                Utils.createSnackBar(mActivity, string);
                // refresh the history list
                getData();
            }
        }
    }

    /*---------------------------------------------
    |                  LISTENERS                  |
    ---------------------------------------------*/
    public void onLinkClickListener(String link){
        // Null or empty links are ignored; others are posted as an IntentEvent on the default
        // EventBus for a subscriber to open.
        if (TextUtils.isEmpty(link)) return;
        EventBus.getDefault().post(new IntentEvent(link));
    }

    public void onDeleteClickListener(final ParticipantCertification item) {
        // The delete is sent only after the user confirms; the negative button just closes the
        // dialog.
        Utils.createMaterialDialog(mActivity,
                null,
                getString(R.string.CERTIFICATION_delete_popup),
                getString(R.string.capital_yes),
                getString(R.string.capital_no),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        performDeleteOfItem(item);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                })
                .show();
    }

    public void onUpdateClickListener(ParticipantCertification item) {
        String title = getString(R.string.MENU_certifications);
        // The edit screen's title uses the custom_objects tile name when the setup has such a
        // tile, else the default certifications label.
        Tile tile = Utils.getTileFromSetupWithFeature(this.mSetup, "custom_objects");

        if (tile != null)
            title = tile.realmGet$name();

        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putSerializable("BUNDLE_CONTENT", item);
        Intent intent = new Intent(mActivity, CertificationActivity.class);
        intent.putExtras(bundle);
        // Request code 1001 is matched in onActivityResult to reload the history after editing.
        startActivityForResult(intent, 1001);
    }

    @Override
    public HistoryHeaderViewHolder newCollectionHeaderView(Context context, int groupPosition, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        final View view = inflater.inflate(R.layout.list_participant_history_collection_header_item, parent, false);
        // The header holder gets its group position and the list view, so it can act on its own
        // group.
        return new HistoryHeaderViewHolder(view, groupPosition, mCollectionView);
    }

    @Override
    public HistoryViewHolder newCollectionItemView(Context context, int packagePosition, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        final View view = inflater.inflate(R.layout.list_participant_history_item, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void bindCollectionHeaderView(Context context, AsyncHeaderViewHolder holder, int groupPosition, String headerItem) {
        HistoryHeaderViewHolder headerViewHolder = (HistoryHeaderViewHolder) holder;
        headerViewHolder.textView.setText(headerItem);
        // The header shows the group's subtotal, 0 for a position with no stored value, and hides
        // the image when the subtotal is not positive.
        headerViewHolder.childCount.setText(String.valueOf(mGroupSubtotals.get(groupPosition, 0)));
        headerViewHolder.imageView.setVisibility(mGroupSubtotals.get(groupPosition, 0) <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bindCollectionItemView(Context context, RecyclerView.ViewHolder holder, int groupPosition, ParticipantCertification childItem) {
        HistoryViewHolder itemViewHolder = (HistoryViewHolder) holder;

        // Placeholders absent from the template leave it unchanged, so only visible fields show
        // values. The checkbox value becomes the platform's yes or no string depending on whether
        // it equals "true" ignoring case.
        String bundleString = mTextViewFormat.replace("{:obj_key}", childItem.obj_key)
                .replace("{:date}", childItem.date)
                .replace("{:obj_label}", childItem.obj_label)
                .replace("{:obj_option}", childItem.obj_option)
                .replace("{:obj_amount}", String.valueOf(childItem.obj_amount))
                .replace("{:checkbox}",
                        getString(childItem.obj_checkbox.equalsIgnoreCase("true")
                                ? android.R.string.yes : android.R.string.no));

        itemViewHolder.textView.setText(Html.fromHtml(bundleString));
        // Links in the HTML are routed to onLinkClickListener; returning true marks the click as
        // handled.
        BetterLinkMovementMethod.linkifyHtml(itemViewHolder.textView)
                .setOnLinkClickListener((textView, url) -> {
                    onLinkClickListener(url);
                    return true;
                });

        itemViewHolder.pdfContainer.setVisibility(mVisiblePdf);

        String pdf_thumb = childItem.pdf_thumb;
        // Holders are reused, so the else branch clears the old thumbnail and click listener;
        // otherwise a row without a PDF would show and open another row's file. Glide shows the
        // gallery image while loading and on failure.
        if (!TextUtils.isEmpty(pdf_thumb)) {
            Glide.with(this)
                    .load(pdf_thumb)
                    .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.img_gallery)
                        .error(R.drawable.img_gallery))
                    .into(itemViewHolder.pdfThumb);

            itemViewHolder.pdfThumb.setOnClickListener(v -> onLinkClickListener(childItem.pdf_url));
        } else {
            itemViewHolder.pdfThumb.setImageDrawable(null);
            itemViewHolder.pdfThumb.setOnClickListener(null);
        }

        // Each button shows and gets a listener only when the setup allows it; otherwise the
        // listener is cleared for the same reuse reason.
        if (mSetup.realmGet$certificationDelete()) {
            itemViewHolder.btnDelete.setVisibility(View.VISIBLE);
            itemViewHolder.btnDelete.setOnClickListener(v -> onDeleteClickListener(childItem));
        } else {
            itemViewHolder.btnDelete.setVisibility(View.GONE);
            itemViewHolder.btnDelete.setOnClickListener(null);
        }

        if (mSetup.realmGet$certificationUpdate()) {
            itemViewHolder.btnUpdate.setVisibility(View.VISIBLE);
            itemViewHolder.btnUpdate.setOnClickListener(v -> onUpdateClickListener(childItem));
        } else {
            itemViewHolder.btnUpdate.setVisibility(View.GONE);
            itemViewHolder.btnUpdate.setOnClickListener(null);
        }

        if (!mSetup.realmGet$certificationUpdate() &&
                !mSetup.realmGet$certificationDelete())
            itemViewHolder.btnContainer.setVisibility(View.GONE);

        // Stores the entry on the row view under tag_item.
        itemViewHolder.itemView.setTag(R.id.tag_item, childItem);
    }

    @Override
    public void onStartLoadingGroup(final int groupPosition) {

        // Children are the entries whose key matches the group's stored option, ignoring case;
        // when no key is stored for the position, ref is null and no entry matches.
        List<ParticipantCertification> items = new ArrayList<>();

        String ref = mGroupKeys.get(groupPosition);
        for (ParticipantCertification obj : mList) {
            if (obj.obj_key.equalsIgnoreCase(ref)) {
                items.add(obj);
            }
        }
        // The children are handed back through the handler, and the runnable is kept in mRunnable
        // so a pause or stop before it fires removes it.
        mRunnable = () -> mCollectionView.onFinishLoadingGroup(groupPosition, items);
        mHandler.postDelayed(mRunnable, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == 1001) {
            // Both OK and cancelled results from the edit screen reload the history.
            if(resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)
                getData();
        }
    }
}
