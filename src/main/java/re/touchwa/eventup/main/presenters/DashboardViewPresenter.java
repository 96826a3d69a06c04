/*
 * Fills the dashboard header image for the view's event and reveals the dashboard once that image
 * is settled. start calls the public loadDashboard, which treats the first call as forced and then
 * clears the first-load flag. The private overload turns on the loading state, then asks the view
 * for its event and header. It either loads the event's original image through Glide into a bitmap
 * target or sets the placeholder directly. The target's success and failure callbacks and the
 * no-image branch each call showDashboard.
 */
package re.touchwa.eventup.main.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRPresenter;
import re.touchwa.eventup.models.Event;

public class DashboardViewPresenter extends TWRPresenter implements DashboardViewContract.Presenter {
    private DashboardViewContract.View mView;
    private Context mContext;
    /**
     * True until the first loadDashboard(boolean) call, which therefore passes force as true
     * whatever its argument.
     */
    private boolean mFirstLoad = true;

    public DashboardViewPresenter(Context context, DashboardViewContract.View view) {
        this.mView = view;
        this.mContext = context;
        // Hands this presenter to the view during construction, before start can run.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        loadDashboard(false);
    }

    public void loadDashboard(boolean force) {
        // With mFirstLoad true, loadDashboard(false) passes force true; a second
        // loadDashboard(false) passes false. This path always asks for the loading state.
        loadDashboard(force || mFirstLoad, true);
        mFirstLoad = false;
    }

    private void loadDashboard(boolean force, boolean showSecondaryLoading) {

        // Loading is shown before the event is read, so the view is in its loading state while the
        // image request is pending.
        if (showSecondaryLoading) mView.showLoading(true);

        final Event event = mView.getEvent();
        ImageView headerView = mView.getHeaderView();
        // With no header view, the method ends after showing loading and does not reveal the
        // dashboard.
        if (headerView != null) {
            if (event.image != null) {
                String image = Event.getCleanStringUrl(event.image.original);

                BitmapImageViewTarget target = new BitmapImageViewTarget(headerView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        // Reveals the dashboard only after Glide has set the bitmap, so the header
                        // is filled when it appears.
                        mView.showDashboard();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed load shows the error placeholder and reveals the dashboard too.
                        super.onLoadFailed(errorDrawable);
                        mView.showDashboard();
                    }
                };

                // The same placeholder stands in while loading and on error; dontAnimate drops
                // Glide's default transition.
                RequestOptions options = new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.img_event_placeholder)
                        .error(R.drawable.img_event_placeholder);

                // Requests a Bitmap so the BitmapImageViewTarget above receives it.
                Glide.with(mContext)
                        .asBitmap()
                        .apply(options)
                        .load(image)
                        .into(target);
            } else {
                // The event has no image, so the placeholder is set at once and the dashboard
                // revealed without waiting.
                headerView.setImageResource(R.drawable.img_event_placeholder);
                mView.showDashboard();
            }
        }
    }

    @Override
    public void stop() {

    }
}
