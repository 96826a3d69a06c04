/*
 * Hosts the info list fragment and acts as its InfoInterface, turning info clicks into navigation.
 * Each of the three overloads does nothing for a null class. Two of them start that class, one
 * with a TITLE extra and one with a whole bundle; the third opens the bundle's content in custom
 * tabs.
 */
package re.touchwa.eventup.infos.activity;

import android.content.Intent;
import android.os.Bundle;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.infos.fragment.InfosFragment;
import re.touchwa.eventup.infos.interfaces.InfoInterface;

public class InfosActivity extends TWRActivity implements InfoInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_infos);

        if (savedInstanceState == null) {
            InfosFragment fragment = new InfosFragment();
            fragment.setArguments(getIntent().getExtras());
            mFragmentManager.beginTransaction().replace(R.id.detail_container, fragment).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onInfoClicked(Class clazz, String title) {
        if (clazz == null) {
            return;
        }

        Intent intent = new Intent(this, clazz);
        intent.putExtra("TITLE", title);
        startActivity(intent);
    }

    @Override
    public void onInfoClicked(Class clazz, Bundle bundle) {
        if (clazz == null) {
            return;
        }

        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onInfoClicked(Class clazz, Bundle bundle, boolean isFromCustomTabs) {
        // The bundle must not be null here, since it is read without a check.
        if (clazz == null) {
            return;
        }

        // Custom tabs
        String content = bundle.getString("BUNDLE_CONTENT", "");
        // A missing BUNDLE_CONTENT key passes an empty string to createIntentWithCustomTabs.
        createIntentWithCustomTabs(content);
    }
}
