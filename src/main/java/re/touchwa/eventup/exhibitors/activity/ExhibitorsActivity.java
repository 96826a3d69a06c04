/*
 * Shows the exhibitor list in an ExhibitorsFragment and, as the ExhibitorsInterface callback,
 * opens the detail screen for a chosen exhibitor. The toolbar title comes from the intent's TITLE
 * extra when that is set, and otherwise from the default exhibitors string. A selection passes the
 * exhibitor id and colour as extras and runs a shared-element transition from the tapped view.
 */
package re.touchwa.eventup.exhibitors.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.exhibitors.fragment.ExhibitorsFragment;
import re.touchwa.eventup.exhibitors.interfaces.ExhibitorsInterface;

public class ExhibitorsActivity extends TWRActivity implements ExhibitorsInterface {

    //region Base

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitors);

        // This is skipped on recreation so that the restored fragment is not replaced by a new
        // one.
        if( savedInstanceState == null ){
            ExhibitorsFragment fragment = new ExhibitorsFragment();
            mFragmentManager.beginTransaction().replace(R.id.detail_container,fragment).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String menu_title = getString(R.string.MENU_exhibitors);
        // An absent or empty TITLE extra leaves the resource string in place.
        if( !TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))){
            menu_title = getIntent().getStringExtra("TITLE");
        }
        setToolbarTitle(menu_title);
        setDisplayHomeAsUpEnabled();
    }

    //endregion

    //region Implementation

    @Override
    public void onExhibitorSelected(View view, int exhibitorId, int color) {
        Intent intent = new Intent(ExhibitorsActivity.this,ExhibitorDetailActivity.class);
        // The id goes under the key SPEAKER_ID, and the detail activity forwards it to its
        // fragment.
        intent.putExtra("SPEAKER_ID",exhibitorId);
        intent.putExtra("COLOR",color);
        // The name exhibitorImage must match the transition name on the receiving view for the
        // animation to pair the two images.
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this,view,"exhibitorImage").toBundle());
    }

    //endregion
}
