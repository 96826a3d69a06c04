/*
 * Hosts PostersFragment and passes the whole intent extras on as its arguments. The toolbar title
 * comes from the TITLE extra, or from the posters menu label when that is empty. When a poster is
 * picked, PosterDetailActivity opens with the poster's id and title under the keys it reads.
 */
package re.touchwa.eventup.posters.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.posters.fragment.PostersFragment;
import re.touchwa.eventup.posters.interfaces.PostersInterface;

public class PostersActivity extends TWRActivity implements PostersInterface {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_posters);

        //Display first
        if (savedInstanceState == null) {
            PostersFragment postersFragment = new PostersFragment();
            // All extras, TITLE included, go to the fragment unchanged.
            postersFragment.setArguments(getIntent().getExtras());

            mFragmentManager.beginTransaction().replace(R.id.detail_container, postersFragment)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String posterTitle = getString(R.string.MENU_posters);
        setToolbarTitle(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ?
                getIntent().getStringExtra("TITLE") : posterTitle);

        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onPosterSelected(String title, int id) {
        Bundle bundle = new Bundle();
        // BUNDLE_ID and TITLE are the keys PosterDetailActivity.onCreate reads from the intent.
        bundle.putInt("BUNDLE_ID", id);
        bundle.putString("TITLE", title);

        Intent intent = new Intent(this, PosterDetailActivity.class);
        intent.putExtras(bundle);

        startActivity(intent);
    }
}
