/*
 * Binds a list of products to item views that show a title and a Glide-loaded image, and stores
 * each bound product as the item view's tag. Clicks go through the ViewHolder to the optional
 * ItemClickListener with the adapter position. The tag lets a listener such as ProductsFragment
 * get the product back from the clicked view.
 */
package re.touchwa.eventup.products.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Product;

/**
 * Adapter to display all visible products within a round profile carousel
 *
 */

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * The constructor keeps the list by reference, so changes the owner makes to that list are
     * what the adapter shows.
     */
    private ArrayList<Product> mProducts = new ArrayList<>();
    private ItemClickListener mListener = null;

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public ProductsAdapter(Context context, ArrayList<Product> products) {
        this.mContext   = context;
        this.mInflater  = LayoutInflater.from(context);
        this.mProducts  = products;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_products_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.getResources();

        final int adapterPosition = holder.getAdapterPosition();
        Product product = mProducts.get(adapterPosition);

        holder.productTitle.setText(product.realmGet$title());


        Glide.with(holder.itemView.getContext()).load(product.realmGet$image()).into(holder.imageView);

        // The tag lets click handling find the product without touching the list; ProductsFragment
        // reads it back with the same R.id.tag_item key.
        holder.itemView.setTag(R.id.tag_item, product);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mProducts == null ? 0 : mProducts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView imageView;
        private TextView productTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (AppCompatImageView) itemView.findViewById(R.id.imageView);
            productTitle = (TextView) itemView.findViewById(R.id.productTitle);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored when no listener is set; the view passed on is the whole item
            // view, whose tag holds the product.
            if (mListener != null) mListener.onItemClick(view, getAdapterPosition());
        }
    }
}
