/*
 * Feeds an adapter-backed list with one row per category in a RealmResults, each showing the
 * category name and a filter icon in the category's own colour. Rows are reused through a
 * ViewHolder stored as the view's default tag. Each filled row also carries its Category under
 * tag_item and its position on the custom RelativeLayout. A null result set is shown as an empty
 * list.
 */
package re.touchwa.eventup.courses.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.realm.RealmResults;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.models.Category;

public class CategoriesListAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private RealmResults<Category> mCategories = null;

    /*
     |--------------------------------------------------------------------------
     | CONSTRUCTOR
     |--------------------------------------------------------------------------
     */

    /**
     * Basic constructor
     *
     * @param context   The context
     * @param categories  The RealmResults of categories
     */
    public CategoriesListAdapter(Context context, RealmResults<Category> categories) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCategories = categories;
    }

    /*
    |--------------------------------------------------------------------------
    | TYPE METHODS
    |--------------------------------------------------------------------------
    */

    @Override
    public int getCount () {

        if (mCategories == null)
            return 0;

        return mCategories.size();
    }

    @Override
    public Category getItem (int position) {
        return mCategories.get(position);
    }

    @Override
    public long getItemId (int position) {
        // The row id is the category's own id rather than its position, so it stays tied to the
        // category.
        return mCategories.get(position).getId();
    }

    @Override
    public View getView (final int position, View convertView, ViewGroup parent) {

        final Category category = this.getItem(position);

        final ViewHolder holder;
        // A fresh view is inflated and its children are looked up once; a recycled view already
        // carries its holder in the default tag.
        if (convertView == null) {

            // INFLATING VIEW
            convertView = mInflater.inflate(R.layout.list_category_item, parent, false);

            // VIEW HOLDER OBJECT
            holder = new ViewHolder();
            holder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout);
            holder.imageView = (AppCompatImageView)convertView.findViewById(R.id.imageView);
            holder.textView = (TextView)convertView.findViewById(R.id.textView);

            // TAG VIEW
            convertView.setTag(holder);
        } else {

            // GET VIEW HOLDER
            holder = (ViewHolder)convertView.getTag();
        }

        holder.textView.setText(category.getName());
        // Both branches set the icon, because a recycled row still shows the icon of the category
        // it last displayed.
        if (category.getFilter()) {
            holder.imageView.setImageResource(R.drawable.ic_filter_selected);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_filter_not_selected);
        }

        // getColor must return a string that Color.parseColor accepts, such as "#FF5722"; anything
        // else throws IllegalArgumentException. The same int tints the icon and colours the name.
        int colorInt = Color.parseColor(category.getColor());
        ColorStateList colorStateList = ColorStateList.valueOf(colorInt);
        ImageViewCompat.setImageTintList(holder.imageView, colorStateList);
        holder.textView.setTextColor(colorInt);

        // attach the item to the view
        convertView.setTag(R.id.tag_item, category);

        // The Category was just tagged under tag_item, a key separate from the holder's default
        // tag, so both stay on the view; the row position is handed to the custom layout.
        holder.relativeLayout.setPosition(position);

        return convertView;
    }

    // The ViewHolder object to increase ListView speed
    static class ViewHolder {
        public RelativeLayout relativeLayout;
        public AppCompatImageView imageView;
        public TextView textView;
    }
}
