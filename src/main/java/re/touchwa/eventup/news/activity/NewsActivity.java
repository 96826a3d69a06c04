/*
 * Hosts the news list. On first creation it puts a NewsFragment, given the launching intent's
 * extras, into the detail container and sets the toolbar title. As the fragment's NewsInterface,
 * it opens NewsDetailActivity for a chosen item, using that item's image as the shared element of
 * the transition.
 */
package re.touchwa.eventup.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.news.fragment.NewsFragment;
import re.touchwa.eventup.news.interfaces.NewsInterface;

public class NewsActivity extends TWRActivity implements NewsInterface {

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_news);

    // After recreation the fragment manager restores the existing fragment, so it is only added
    // when there is no saved state.
    if (savedInstanceState == null) {
      final NewsFragment fragment = new NewsFragment();
      fragment.setArguments(getIntent().getExtras());

      mFragmentManager.beginTransaction()
          .replace(R.id.detail_container, fragment).commit();
    }
  }

  @Override
  protected void onPostCreate(final Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    String title = getString(R.string.MENU_news);
    // A missing or empty "TITLE" extra falls back to the menu's news label.
    setToolbarTitle(TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))
                        ? title
                        : getIntent().getStringExtra("TITLE"));

    setDisplayHomeAsUpEnabled();
  }

  @Override
  public void onNewsSelected(final View v, int id) {
    final Intent intent = new Intent(this, NewsDetailActivity.class);
    // NewsDetailFragment reads this "NEWS_ID" extra to find the item.
    intent.putExtra("NEWS_ID", id);

    // Animates the tapped image view into the new screen as the shared element named "newsImage".
    startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(
        this, v, "newsImage").toBundle());
  }
}
