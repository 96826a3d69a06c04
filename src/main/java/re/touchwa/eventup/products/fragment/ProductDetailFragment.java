/*
 * Shows one product. It takes the product id from its arguments or saved state and loads the
 * product from Realm asynchronously. It then fills the header image, the toolbar title and a
 * WebView that shows the description inside an HTML template. The enter transition is postponed
 * before the load and resumed once the image either loads or fails, so the shared image animates
 * into a ready view.
 */
package re.touchwa.eventup.products.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmConfiguration;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.models.Product;

/**
 * Fragment for details page of a product
 *
 */

public class ProductDetailFragment extends TWRFragment {
    /**
     * -1 means no product id, and onViewCreated then finishes the activity.
     */
    private int mProductId = -1;
    private Product mProduct = null;
    private RealmAsyncTask mTask;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args == null) return;
        // The host activity calls this with its intent extras before the view exists.
        mProductId = args.getInt("BUNDLE_PRODUCT_ID", -1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("BUNDLE_PRODUCT_ID", mProductId);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override public void onDetach() {
        super.onDetach();
    }

    @Override public void onStop() {
        super.onStop();
        // Cancels a pending Realm open so that its callback does not bind views after the fragment
        // has stopped.
        if (mTask != null) mTask.cancel();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_detail, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation, the saved id takes precedence over the arguments.
        if (savedInstanceState != null) mProductId = savedInstanceState.getInt("BUNDLE_PRODUCT_ID", -1);
        if (mProductId == -1) {
            getActivity().finish();
            return;
        }
        // Restarted in the Glide target's ready and failed callbacks, both of which call
        // supportStartPostponedEnterTransition.
        supportPostponeEnterTransition();
        getProductById(view);
    }

    private void getProductById(final View view) {
        // The default instance is opened only to copy its configuration, and it is closed before
        // the asynchronous open.
        Realm db = Realm.getDefaultInstance();
        final RealmConfiguration config = db.getConfiguration();
        db.close();

        mTask = Realm.getInstanceAsync(config, new Realm.Callback() {
            @Override public void onSuccess(Realm realm) {
                mProduct = realm.where(Product.class).equalTo("id", mProductId).findFirst();
                // bindView reads every product field it needs while this realm is still open.
                bindView(view);
                realm.close();
            }
        });
    }

    private void bindView(View rootView) {
        final ImageView imageView = rootView.findViewById(R.id.imageView);
        final WebView productDescription = rootView.findViewById(R.id.productDescription);

        Glide.with(this)
                .load(mProduct.realmGet$image())
                .apply(new RequestOptions().dontAnimate())
                .into(new ImageViewTarget<Drawable>(imageView) {
                    // Both outcomes resume the postponed transition, so a failed image does not
                    // hold it back.
                    @Override public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        supportStartPostponedEnterTransition();
                    }
                    @Override public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        supportStartPostponedEnterTransition();
                    }
                    @Override protected void setResource(Drawable resource) {
                        imageView.setImageDrawable(resource);
                    }
                });

        // The placeholder {{content}} in the setup's HTML template is replaced by the product
        // description, and the result is loaded with no base URL.
        productDescription.loadDataWithBaseURL(null, mSetup.realmGet$html().replace("{{content}}", mProduct.realmGet$description()), "text/html; charset=UTF-8", "UTF-8", null);
        productDescription.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                // The description view is made visible only when loading reaches 100 percent.
                if (newProgress == 100) productDescription.setVisibility(View.VISIBLE);
            }
        });

        setToolbarTitle(mProduct.realmGet$title());
        setDisplayHomeAsUpEnabled();
    }
}
