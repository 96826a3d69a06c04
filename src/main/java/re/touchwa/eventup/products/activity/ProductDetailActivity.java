/*
 * Hosts the product detail screen: it places a ProductDetailFragment in the detail container and
 * hands it the launching intent's extras, from which the fragment reads the product id.
 */
package re.touchwa.eventup.products.activity;

import android.os.Bundle;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.products.fragment.ProductDetailFragment;

/**
 * Activity for details page of a product
 *
 */
public class ProductDetailActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail);
        // The fragment is added only on first creation; after recreation the framework restores
        // the existing fragment, so adding another would stack two.
        if (savedInstanceState == null) {
            ProductDetailFragment fragment = new ProductDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            mFragmentManager.beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
