/*
 * Shows one venue's details: a header image, phone, email, address, an HTML description, and a
 * floating button that starts navigation to the address. The venue id and title arrive through
 * setArguments, are written to saved state, and are restored in onViewCreated. onViewCreated then
 * looks the venue up in Realm and fills the views through bindView. The host activity's enter
 * transition is postponed before binding and restarted once the header image is set: after Glide
 * delivers the bitmap, or at once when there is no image URL. A missing id closes the host
 * activity.
 */
package re.touchwa.eventup.venues.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding2.view.RxView;

import io.realm.Realm;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.FloatingActionButton;
import re.touchwa.eventup.customviews.MultiLineCollapsingToolbar;
import re.touchwa.eventup.customviews.TWRWebView;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.models.Venue;
import re.touchwa.eventup.util.IntentHelper;

public class VenueDetailFragment extends TWRFragment  implements View.OnClickListener {

    private MultiLineCollapsingToolbar mMultiLineCollapsingToolbarLayout;

    /**
     * -1 means no id was supplied, and onViewCreated finishes the activity in that case.
     */
    private int mVenueId = -1;
    private String mVenueTitle = "";
    private Venue mVenue = null;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Reads the same keys onSaveInstanceState writes, with defaults -1 and the empty string.
        mVenueId = bundle.getInt("BUNDLE_ID", -1);
        mVenueTitle = bundle.getString("TITLE", "");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Lets a recreated fragment restore the id and title in onViewCreated.
        outState.putInt("BUNDLE_ID", mVenueId);
        outState.putString("TITLE", mVenueTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_venue_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state, when present, overrides the values taken from the arguments.
        if (savedInstanceState != null) {
            mVenueId = savedInstanceState.getInt("BUNDLE_ID", -1);
            mVenueTitle = savedInstanceState.getString("TITLE", "");
        }

        // Without an id there is nothing to show, so the host activity is closed and the rest of
        // setup is skipped.
        if (mVenueId == -1) { mActivity.finish(); return; }

        mMultiLineCollapsingToolbarLayout = (MultiLineCollapsingToolbar) view.findViewById(R.id.multiLineCollapsingToolbarLayout);
        // take(1) applies the font once, on the first layout pass after the toolbar is measured,
        // and then ends the subscription.
        if (mMultiLineCollapsingToolbarLayout != null) {
            // Apply the font once the toolbar has been laid out
            RxView.layoutChanges(mMultiLineCollapsingToolbarLayout)
                    .take(1)
                    .subscribe(__ -> {
                        mMultiLineCollapsingToolbarLayout.setFontFamily(mActivity);
                    });
        }

        // ------------------------------------------------------------------------------------------- //
        // Postpone Shared Element Transition
        // ----------------------------------
        mActivity.supportPostponeEnterTransition();
        // ------------------------------------------------------------------------------------------- //

        Realm realm = Realm.getDefaultInstance();
        // findFirst returns the first Venue with a matching id, or null when none exists.
        mVenue = realm.where(Venue.class).equalTo("id", mVenueId).findFirst();
        realm.close();

        // Toolbar
        setToolbarTitle(mVenueTitle);
        setDisplayHomeAsUpEnabled();

        // The title is set on both the activity toolbar and the collapsing layout, so it shows in
        // the expanded and collapsed states.
        mMultiLineCollapsingToolbarLayout.setTitleEnabled(true);
        mMultiLineCollapsingToolbarLayout.setTitle(mVenueTitle);

        // Elements
        bindView(view);
    }

    /**
     * Fills the views from mVenue and sets the header image. Both image branches end by restarting
     * the enter transition that onViewCreated postponed.
     */
    private void bindView(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView venuePhone = (TextView) view.findViewById(R.id.venuePhone);
        TextView venueEmail = (TextView) view.findViewById(R.id.venueEmail);
        TextView venueAddress = (TextView) view.findViewById(R.id.venueAddress);
        TextView descriptionLabel = (TextView) view.findViewById(R.id.descriptionLabel);
        TWRWebView venueDescription = (TWRWebView) view.findViewById(R.id.venueDescription);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);

        // Set Elements
        venuePhone.setText(mVenue.realmGet$phone());
        venueEmail.setText(mVenue.realmGet$email());
        venueAddress.setText(mVenue.realmGet$address());

        // An empty description hides its label; the web view's visibility is changed only in the
        // other branch.
        if (TextUtils.isEmpty(mVenue.realmGet$description())) {
            descriptionLabel.setVisibility(View.GONE);
        } else {
            // The description is loaded as HTML, and the web view is made visible once loading
            // reports 100 percent progress.
            venueDescription.loadData(mVenue.realmGet$description(), "text/html; charset=UTF-8", "ISO-8859-1");
            venueDescription.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    if (progress == 100) venueDescription.setVisibility(View.VISIBLE);
                }
            });
        }

        // Each empty value hides its text view's parent, so the whole contact row disappears, not
        // just the text.
        if (TextUtils.isEmpty(mVenue.realmGet$phone())) ((View)venuePhone.getParent()).setVisibility(View.GONE);
        if (TextUtils.isEmpty(mVenue.realmGet$email())) ((View)venueEmail.getParent()).setVisibility(View.GONE);
        if (TextUtils.isEmpty(mVenue.realmGet$address())) ((View)venueAddress.getParent()).setVisibility(View.GONE);

        // The fragment handles the button itself, dispatching on the view id in onClick.
        fab.setOnClickListener(this);

        // With an image URL, the transition is restarted in setResource, once Glide hands over the
        // loaded bitmap.
        if (!TextUtils.isEmpty(mVenue.realmGet$iphone2x())) {
            Glide.with(mActivity)
                .asBitmap()
                    .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.img_event_placeholder)
                        .error(R.drawable.img_event_placeholder))
                .load(mVenue.realmGet$iphone2x())
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // super puts the bitmap on the view first, so the scale type and color
                        // filter below apply to the new image.
                        super.setResource(resource);

                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Multiplying by a fixed color darkens the image; the no-image branch
                        // applies the same filter.
                        imageView.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);

                        // ------------------------------------------------------------------------------------------- //
                        // Start postponed Shared Element Transition
                        // -----------------------------------------
                        supportStartPostponedEnterTransition();
                        // ------------------------------------------------------------------------------------------- //
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                    }
                });

        } else {
            // No URL means no Glide callback will come, so the placeholder gets the same scaling
            // and filter and the transition is restarted right away.
            imageView.setImageResource(R.drawable.img_event_placeholder);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);

            // ------------------------------------------------------------------------------------------- //
            // Start postponed Shared Element Transition
            // -----------------------------------------
            mActivity.supportStartPostponedEnterTransition();
            // ------------------------------------------------------------------------------------------- //
        }
    }

    /* ________________________________________________________________________________________________
     * Google Maps API
     * ---------------
     */
    private void sendToGoogleMaps() {
        sendToGoogleMaps(null);
    }

    private void sendToGoogleMaps(Location destinationLocation) {
        StringBuilder stringBuilder = new StringBuilder();

        // The navigation query is the URL-encoded address, for example "1 Main St" becomes
        // google.navigation:q=1%20Main%20St.
        stringBuilder.append("google.navigation:q=");
        stringBuilder.append(Uri.encode(mVenue.realmGet$address()));

        Uri gmmUri = Uri.parse(stringBuilder.toString());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmUri);

        // The intent is pinned to the Maps app only when that package is installed; otherwise the
        // system resolves the URI to any app that handles it.
        if (IntentHelper.isPackageExists(mActivity, "com.google.android.apps.maps"))
            mapIntent.setPackage("com.google.android.apps.maps");

        mActivity.startActivity(mapIntent);
    }

    /* ________________________________________________________________________________________________
     * View.OnClickListener
     * --------------------
     */
    @Override
    public void onClick(View v) {
        // Only the floating action button is handled; clicks from any other view fall through.
        switch (v.getId()) {
            case R.id.floatingActionButton:
                sendToGoogleMaps();
                break;
        }
    }
}
