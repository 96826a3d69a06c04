/*
 * Hosts the products carousel fragment, sets the toolbar title, and acts as the fragment's
 * listener. When a product is chosen it opens the detail screen with a shared-image transition.
 */
package re.touchwa.eventup.products.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.products.fragment.ProductsFragment;
import re.touchwa.eventup.products.interfaces.ProductsInterface;

/**
 * Activity to show products
 *
 */
public class ProductsActivity extends TWRActivity implements ProductsInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_products);

        // Skipped on recreation because the restored fragment is already attached.
        if (savedInstanceState == null) {
            ProductsFragment fragment = new ProductsFragment();
            fragment.setArguments(getIntent().getExtras());
            mFragmentManager.beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String title = getString(R.string.MENU_products);
        // A non-empty "TITLE" extra overrides the default menu string; a missing or empty extra
        // falls back to it.
        setToolbarTitle(TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ? title : getIntent().getStringExtra("TITLE"));

        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onProductSelected(View view, int id) {
        // The id travels under the key that ProductDetailFragment reads in setArguments, and the
        // tapped image is shared under the transition name "newsImage".
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("BUNDLE_PRODUCT_ID", id);
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "newsImage").toBundle());
    }
}
