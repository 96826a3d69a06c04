/*
 * Callback reporting which product position was selected, with the view involved.
 */
package re.touchwa.eventup.products.interfaces;

import android.view.View;

public interface ProductsInterface {
    void onProductSelected(View view, int position);
}
