/*
 * Shows the detail screen for one exhibitor. It reads the exhibitor id and an avatar colour from
 * the arguments or saved state, loads the record from the default Realm, then fills the header,
 * info and contacts sections, hiding the parts whose values are empty. The shared-element enter
 * transition is postponed until the header image is set. An app-bar offset listener switches the
 * toolbar title on at full collapse and off when leaving it. Taps on the stand map open a zoomable
 * image dialog after a short delay, and the PDF button hands the file request to
 * Utils.requestFileOpen; the File result comes back through exec and is posted on the EventBus.
 */
package re.touchwa.eventup.exhibitors.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.realm.Realm;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.commons.events.OpenFileIntent;
import re.touchwa.eventup.customviews.FloatingActionButton;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TWRWebView;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.models.Color;
import re.touchwa.eventup.models.EventImage;
import re.touchwa.eventup.models.Exhibitor;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.EffectsUtils;
import re.touchwa.eventup.util.Router;
import re.touchwa.eventup.util.Utils;

public class ExhibitorDetailFragment extends TWRFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, Closure {

    /**
     * True while the toolbar is in its collapsed state, so the "hide" animation runs only once
     * when the bar leaves full collapse.
     */
    private boolean mTitleVisible = false;
    /**
     * A value of -1 means the total scroll range has not been read yet; onOffsetChanged caches it
     * on its first call.
     */
    private int scrollRange = -1;
    private Handler mHandler = new Handler();
    /**
     * Holds the pending map-dialog task so onStop can cancel it.
     */
    private Runnable mRunnable = null;
    /**
     * A value of -1 means no id was supplied, and onViewCreated then finishes the host activity.
     */
    private int mExhibitorId = -1;
    /**
     * Fill colour of the letter avatar; as an ARGB int, the default -1 is opaque white.
     */
    private int mColor = -1;
    private Exhibitor mExhibitor = null;

    private ImageView imageView;
    private ImageView exhibitorImage;
    private TextView exhibitorName;
    private TextView exhibitorStand;

    /**
     * The exhibitor id travels under the "SPEAKER_ID" key. The same keys are written in
     * onSaveInstanceState and read in onViewCreated, so all three places must match. Null args
     * keep the -1 defaults.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args == null) return;
        mExhibitorId = args.getInt("SPEAKER_ID", -1);
        mColor = args.getInt("COLOR", -1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisting both values lets a recreated fragment rebuild without its original arguments.
        outState.putInt("SPEAKER_ID", mExhibitorId);
        outState.putInt("COLOR", mColor);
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
        super.onStop();
        // Cancels a map dialog still waiting on its 250 ms delay, so it cannot open after the
        // screen stops.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exhibitor_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state, when present, overrides the values taken from the arguments.
        if (savedInstanceState != null) {
            mExhibitorId = savedInstanceState.getInt("SPEAKER_ID", -1);
            mColor = savedInstanceState.getInt("COLOR", -1);
        }

        // There is no exhibitor to show, so the host activity is closed before any Realm query.
        if (mExhibitorId == -1) {
            getActivity().finish();
            return;
        }

        // Both branches of bindHeaderView call supportStartPostponedEnterTransition once the
        // avatar is in place.
        supportPostponeEnterTransition();

        Realm realm = Realm.getDefaultInstance();
        mExhibitor = realm.where(Exhibitor.class).equalTo("id", mExhibitorId).findFirst();
        realm.close();

        setToolbarTitle(mExhibitor.realmGet$name(), false);
        setToolbarSubTitle(mExhibitor.realmGet$stand());
        setDisplayHomeAsUpEnabled();

        // Toolbar titles stay hidden until the app bar is fully collapsed
        AppCompatTextView tv = mToolbar.getTitleTextView();
        AppCompatTextView st = mToolbar.getSubTitleTextView();
        if (tv != null) tv.setAlpha(0);
        if (st != null) st.setAlpha(0);

        bindHeaderView(view);
        bindInfoView(view);
        bindContactsView(view);

        // The listener is registered last, after the titles are hidden and the views are bound.
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    private void bindHeaderView(View view) {
        imageView = (ImageView) view.findViewById(R.id.imageView);
        exhibitorImage = (ImageView) view.findViewById(R.id.exhibitorImage);
        exhibitorName = (TextView) view.findViewById(R.id.exhibitorName);
        exhibitorStand = (TextView) view.findViewById(R.id.exhibitorStand);

        exhibitorName.setText(mExhibitor.realmGet$name());
        exhibitorStand.setText(mExhibitor.realmGet$stand());

        // Starts from the colorPrimary resource and switches to the setup's "colorPrimary" entry
        // when one exists; parseColor throws on a string it cannot parse.
        int colorAsInt = getResources().getColor(R.color.colorPrimary);
        Color primary = mSetup.getColorByName("colorPrimary");
        if (primary != null) colorAsInt = android.graphics.Color.parseColor(primary.realmGet$color());
        ColorDrawable cd = new ColorDrawable(colorAsInt);
        imageView.setImageDrawable(cd);

        String url = "";
        // With no image, or an empty square2x URL, the header falls back to a letter avatar.
        if (mExhibitor.realmGet$image() != null) url = mExhibitor.realmGet$image().realmGet$square2x();

        if (!TextUtils.isEmpty(url)) {
            RequestOptions opts = new RequestOptions()
                    .dontAnimate()
                    .placeholder(R.drawable.img_exhibitor_placeholder)
                    .error(R.drawable.img_exhibitor_placeholder);

            Glide.with(getActivity())
                    .asBitmap()
                    .apply(opts)
                    .load(url)
                    .into(new BitmapImageViewTarget(exhibitorImage) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The bitmap is set and the transition released only after Glide
                            // delivers the image.
                            exhibitorImage.setImageBitmap(resource);
                            exhibitorImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            supportStartPostponedEnterTransition();
                            super.onResourceReady(resource, transition);
                        }
                    });

        } else {
            // Builds a 100x100 round drawable from the first character of the name, in white on
            // mColor; for example, "Acme" gives "A".
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(android.graphics.Color.WHITE)
                    .width(100)
                    .height(100)
                    .endConfig()
                    .buildRound(mExhibitor.realmGet$name().substring(0, 1), mColor);
            exhibitorImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            exhibitorImage.setImageDrawable(drawable);

            supportStartPostponedEnterTransition();
        }
    }

    private void bindInfoView(View view) {
        TextView stand = (TextView) view.findViewById(R.id.exhibitorStand);
        TextView sector = (TextView) view.findViewById(R.id.exhibitorSector);
        TWRWebView description = (TWRWebView) view.findViewById(R.id.exhibitorDescription);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);

        stand.setText(mExhibitor.realmGet$stand());
        sector.setText(getString(R.string.EXHIBITOR_sector, mExhibitor.realmGet$sector()));
        // The description is rendered as HTML in the web view and hidden when it is empty.
        description.loadData(mExhibitor.realmGet$description(), "text/html; charset=UTF-8", "ISO-8859-1");
        // Uses the map's ipad2x URL. An empty value hides the map block; otherwise a tap opens the
        // stand image through onClick.
        String mapUrl = mExhibitor.realmGet$map() == null ? "" : mExhibitor.realmGet$map().realmGet$ipad2x();

        if (TextUtils.isEmpty(mExhibitor.realmGet$description())) description.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mapUrl)) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setOnClickListener(this);
        }

        // The PDF button is shown and clickable only when the exhibitor has a pdf value.
        if (TextUtils.isEmpty(mExhibitor.realmGet$pdf())) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setOnClickListener(this);
        }
    }

    private void bindContactsView(View view) {
        TextView location = (TextView) view.findViewById(R.id.exhibitorLocation);
        TextView phone = (TextView) view.findViewById(R.id.exhibitorPhone);
        TextView website = (TextView) view.findViewById(R.id.exhibitorWebsite);
        TextView email = (TextView) view.findViewById(R.id.exhibitorEmail);

        location.setText(mExhibitor.realmGet$country());
        phone.setText(mExhibitor.realmGet$phone());
        website.setText(mExhibitor.realmGet$page_url());
        email.setText(mExhibitor.realmGet$email());

        // Each empty field hides its parent row, not just the text view, so the surrounding row
        // goes too.
        if (TextUtils.isEmpty(mExhibitor.realmGet$country())) ((ViewGroup)location.getParent()).setVisibility(View.GONE);
        if (TextUtils.isEmpty(mExhibitor.realmGet$phone())) ((ViewGroup)phone.getParent()).setVisibility(View.GONE);
        if (TextUtils.isEmpty(mExhibitor.realmGet$page_url())) ((ViewGroup)website.getParent()).setVisibility(View.GONE);
        if (TextUtils.isEmpty(mExhibitor.realmGet$email())) ((ViewGroup)email.getParent()).setVisibility(View.GONE);
    }

    /**
     * Reached only from the map block, whose listener is set only when the map URL is non-empty,
     * so realmGet$map() is non-null here. The image path comes from the Router "PUBLIC_IMAGE" key
     * and the public id of that URL.
     */
    private void showStandImageView(View requester) {
        EffectsUtils.getInstance(mActivity).showDialogWithParams(
                mActivity,
                TWRApplication.getColorByName(mActivity, "textColorPrimary"),
                requester,
                Router.getInstance(mActivity).getPathForKey("PUBLIC_IMAGE", EventImage.getPublicId(mExhibitor.realmGet$map().realmGet$ipad2x())),
                R.layout.dialog_zoomable_image_view
        );
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when expanded to minus the total range when collapsed. For
        // example, with a range of 300, an offset of -300 gives a sum of 0, which counts as fully
        // collapsed.
        if (scrollRange == -1) scrollRange = appBarLayout.getTotalScrollRange();
        // animateToolbarChange(true) is called on every callback at full collapse. The false
        // branch fires only on the first offset after leaving it.
        if (scrollRange + verticalOffset == 0) {
            animateToolbarChange(true);
            mTitleVisible = true;
        } else if (mTitleVisible) {
            animateToolbarChange(false);
            mTitleVisible = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout:
                // The dialog opens 250 ms after the tap. The runnable is kept so onStop can remove
                // it.
                mRunnable = () -> showStandImageView(v);
                mHandler.postDelayed(mRunnable, 250);
                break;
            case R.id.floatingActionButton:
                // Passes this fragment as the Closure, so the result arrives in exec.
                if (v instanceof FloatingActionButton) Utils.requestFileOpen(mActivity, this, mExhibitor.realmGet$pdf());
                break;
        }
    }

    @Override
    public void exec(String closureName, Object returnValue /* file */, boolean error) {
        // Results that arrive after detaching, or that report an error, are dropped.
        if (getActivity() == null) return;
        if (error) return;
        if (closureName.equalsIgnoreCase("TWRFileDownloader") && (returnValue instanceof File)) {
            File f = (File) returnValue;
            Uri requestedUri = Uri.parse(Uri.fromFile(f).toString());
            EventBus.getDefault().post(new OpenFileIntent(requestedUri));
        }
    }

}
