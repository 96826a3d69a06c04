/*
 * Shows the participant's profile and routes its navigation. The activity reuses the fragment in
 * its container or creates one from the intent extras, then binds a presenter to itself and that
 * fragment. Section clicks open the chosen activity, editing opens EditProfileActivity for result
 * code 1001, and a successful edit result is passed on to the profile fragment.
 */
package re.touchwa.eventup.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.user.fragment.ProfileFragment;
import re.touchwa.eventup.user.interfaces.ProfileInterface;
import re.touchwa.eventup.user.presenters.ProfileViewContract;
import re.touchwa.eventup.user.presenters.ProfileViewPresenter;
import re.touchwa.eventup.wall.activity.WallActivity;

public class ProfileActivity extends TWRActivity implements ProfileInterface {
    private ProfileViewContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // After recreation the restored fragment is reused, so the presenter binds to the instance
        // that is actually shown.
        ProfileFragment profileFragment = (ProfileFragment) mFragmentManager.findFragmentById(R.id.detail_container);
        if (profileFragment == null) {
            profileFragment = (ProfileFragment.newInstance(getIntent().getExtras()));
            mFragmentManager.beginTransaction().replace(R.id.detail_container, profileFragment).commit();
        }

        // A new presenter is built on each creation, including after recreation.
        mPresenter = new ProfileViewPresenter(this, profileFragment);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code used by onEditProfile, so only a successful edit is forwarded
        // to the fragment.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Fragment fragment = mFragmentManager.findFragmentById(R.id.detail_container);
            if (fragment instanceof ProfileFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onProfileSectionClicked(Class activityClass, String title) {
        // A null target class is ignored and nothing is started.
        if (activityClass == null) return;

        Intent intent = new Intent(this, activityClass);
        intent.putExtra("TITLE", title);

        if (activityClass == WallActivity.class) {
            this.startActivity(intent);
        } else {
            this.startActivity(intent);
        }
    }

    @Override
    public void onProfileSectionClicked(Class activityClass, Bundle extras) {
        if (activityClass == null) return;

        Intent intent = new Intent(this, activityClass);
        // The whole bundle is passed on as the target's extras.
        intent.putExtras(extras);

        if (activityClass == WallActivity.class) {
            this.startActivity(intent);
        } else {
            this.startActivity(intent);
        }
    }

    @Override
    public void onEditProfile(String json) {
        Intent intent = new Intent(this, EditProfileActivity.class);
        // The fragment's participant JSON reaches EditProfileActivity through its intent extras,
        // under the "participant" key.
        intent.putExtra("participant", json);
        startActivityForResult(intent, 1001);
    }
}
