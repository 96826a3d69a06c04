/*
 * Callback a host implements to learn which news item view, at which list position, was selected.
 */
package re.touchwa.eventup.news.interfaces;

import android.view.View;

public interface NewsInterface {
    void onNewsSelected(View view, int position);
}
