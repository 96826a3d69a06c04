/*
 * Hosts the DashboardFragment and builds a DashboardViewPresenter around this activity and that
 * fragment. As the fragment's DashboardInterface, it turns tile taps into navigation. The title
 * and bundle overloads start the target activity with the title or bundle as extras. The
 * custom-tabs overload instead hands the bundle's BUNDLE_CONTENT string to
 * createIntentWithCustomTabs.
 */
package re.touchwa.eventup.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.interfaces.DashboardInterface;
import re.touchwa.eventup.main.fragment.DashboardFragment;
import re.touchwa.eventup.main.presenters.DashboardViewContract;
import re.touchwa.eventup.main.presenters.DashboardViewPresenter;
import re.touchwa.eventup.wall.activity.WallActivity;

public class DashboardActivity extends TWRActivity implements DashboardInterface {

    //Presenter
    private DashboardViewContract.Presenter mPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        mForceInit = true;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);

        // After a configuration change, the fragment restored into the container is reused; a new
        // one is created and committed only when none is found.
        DashboardFragment fragment = (DashboardFragment) mFragmentManager.findFragmentById(R.id.detail_container);

        if (fragment == null) {
            fragment = DashboardFragment.newInstance();
            mFragmentManager.beginTransaction().replace(R.id.detail_container, fragment).commit();
        }

        mPresenter = new DashboardViewPresenter(this, fragment);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onTileClicked(Class targetClass, String title) {
        // A null target class is ignored, so a tile whose feature resolves to no screen does
        // nothing.
        if (targetClass == null) return;

        Intent intent = new Intent(this, targetClass);
        intent.putExtra("TITLE", title);

        if (targetClass == WallActivity.class) {
            startActivity(intent);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onTileClicked(Class targetClass, Bundle bundle) {
        if (targetClass == null) return;

        Intent intent = new Intent(this, targetClass);
        // Every key of the tile's bundle becomes an intent extra for the target activity.
        intent.putExtras(bundle);

        if (targetClass == WallActivity.class) {
            startActivity(intent);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onTileClicked(Class targetClass, Bundle bundle, boolean customTabs) {
        if (targetClass == null) return;

        // A missing BUNDLE_CONTENT becomes an empty string; targetClass is only checked for null
        // on this path.
        String content = bundle.getString("BUNDLE_CONTENT", "");

        createIntentWithCustomTabs(content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
