/*
 * Shows one news item. On first creation it hands the launching intent's extras, including
 * "NEWS_ID", to a NewsDetailFragment placed in the detail container. After recreation the restored
 * fragment is kept as it is.
 */
package re.touchwa.eventup.news.activity;

import android.os.Bundle;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.news.fragment.NewsDetailFragment;

public class NewsDetailActivity extends TWRActivity {

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_news_detail);

    if (savedInstanceState == null) {
      final NewsDetailFragment fragment = new NewsDetailFragment();
      fragment.setArguments(getIntent().getExtras());

      mFragmentManager.beginTransaction()
          .replace(R.id.detail_container, fragment).commit();
    }
  }

  @Override
  protected void onPostCreate(final Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
  }
}
