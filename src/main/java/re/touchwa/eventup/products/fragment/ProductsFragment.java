/*
 * Shows the current event's products in a horizontal carousel that scales down the side items, and
 * passes a tapped product's id and image to the host activity. Products are read from Realm into a
 * list that the adapter shares, so getData fills the adapter's own list.
 */
package re.touchwa.eventup.products.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.Orientation;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Product;
import re.touchwa.eventup.products.adapters.ProductsAdapter;
import re.touchwa.eventup.products.interfaces.ProductsInterface;
import re.touchwa.eventup.util.Utils;

/**
 * Fragment to show products
 *
 */
public class ProductsFragment extends TWRFragment implements ItemClickListener {
    private ProductsInterface mInterface = null;
    private DiscreteScrollView mScrollView;
    private ProductsAdapter mAdapter;

    private ArrayList<Product> mProducts = new ArrayList<>();

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive selections, since onItemClick calls mInterface
        // without a null check.
        if (context instanceof ProductsInterface) {
            mInterface = (ProductsInterface) context;
        } else {
            throw new IllegalStateException("Activity must implement ProductsInterface.");
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        // Cleared so that the detached host is not kept.
        mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_products, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        mScrollView = rootView.findViewById(R.id.discreteScrollView);
        mScrollView.setOrientation(Orientation.HORIZONTAL);
        // mProducts is passed by reference, and getData later fills this same list.
        mAdapter = new ProductsAdapter(getActivity(), mProducts);
        mAdapter.setListener(this);
        mScrollView.setAdapter(mAdapter);
        mScrollView.setItemTransitionTimeMillis(150);
        // Items away from the centre shrink to 80 percent scale, and item transitions take 150 ms.
        mScrollView.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());
        getData();
    }

    /**
     * Retrieves data from local Realm database and populates on screen
     */
    private void getData() {
        Realm db = Realm.getDefaultInstance();
        // Keeps only products whose eventId matches Utils.getEventIdFromShared and sorts them by
        // title ascending, for example "Bag", "Cap", "Mug".
        RealmResults<Product> products = db.where(Product.class).equalTo("eventId", Utils.getEventIdFromShared(mActivity)).findAll().sort("title", Sort.ASCENDING);
        mProducts.clear();
        mProducts.addAll(products);
        db.close();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The product comes from the tag ProductsAdapter set when binding; a view without that tag
        // is ignored.
        Product product  = (Product)view.getTag(R.id.tag_item);
        if (product == null) return;

        // Only the image inside the item is passed on as the shared transition element.
        View sharedView = view.findViewById(R.id.imageView);

        mInterface.onProductSelected(sharedView, product.realmGet$id());
    }
}
