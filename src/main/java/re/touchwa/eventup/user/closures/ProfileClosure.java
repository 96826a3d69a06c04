/*
 * Handles responses to profile requests for one fragment and its presenter. A detail response
 * stores the participant JSON on the fragment and binds the detailed view. A login response
 * refreshes the saved session, saves the participant in Realm, and updates the posts tile badge
 * for the current event in one transaction, then reloads the view. Any result that arrives after
 * the view is inactive is ignored.
 */
package re.touchwa.eventup.user.closures;

import io.realm.Realm;

import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.models.Participant;
import re.touchwa.eventup.models.Tile;
import re.touchwa.eventup.user.fragment.ProfileFragment;
import re.touchwa.eventup.user.presenters.ProfileViewContract;
import re.touchwa.eventup.user.presenters.ProfileViewPresenter;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;

public class ProfileClosure implements Closure {
    /**
     * When false, the closure never touches the loading indicator.
     */
    private boolean mShowLoading = true;
    private ProfileFragment mFragment;
    private ProfileViewPresenter mPresenter;
    private ProfileViewContract.View mView;

    public ProfileClosure(ProfileFragment fragment, ProfileViewPresenter presenter, ProfileViewContract.View view, boolean showLoading) {
        mFragment = fragment;
        mPresenter = presenter;
        mView = view;
        mShowLoading = showLoading;
    }

    @Override
    public void exec(String tag, Object obj, boolean error) {
        if (!mView.isActive()) {
            return;
        }

        // For a login response the loader stays up here and is hidden only on its error path,
        // leaving the reload to handle it otherwise.
        if(!tag.equalsIgnoreCase("TWRLoginRequest") && mShowLoading) {
            mView.showLoading(false);
        }

        if (obj instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) obj;

            if (tag.equalsIgnoreCase("TWRUserDetailRequest")) {
                // A response without a "participant" object leaves the fragment's JSON null and
                // shows a general error instead of binding.
                mFragment.mJsonObject = jsonObject.optJSONObject("participant");

                if (mFragment.mJsonObject == null) {
                    Utils.createErrorSnackBar(mFragment.getActivity(), mFragment.getString(R.string.general_error));
                    return;
                }

                mPresenter.bindDetailedView(mFragment);
            } else
            if (tag.equalsIgnoreCase("TWRLoginRequest")) {
                // Update the participant and realm
                Realm realm = Realm.getDefaultInstance();
                try {
                    final JSONObject participant = jsonObject.optJSONObject("participant");
                    // The session is rebuilt from the new participant JSON and the username and
                    // password already stored in preferences.
                    SessionManager.getInstance(mFragment.getActivity()).createLoginSession(participant.toString(), SessionManager.getInstance(mFragment.getActivity()).getStringFromShared("USERNAME"), SessionManager.getInstance(mFragment.getActivity()).getStringFromShared("PASSWORD"));

                    Participant oldParticipant = new Participant(participant);
                    // Saving the participant and setting the badge share one transaction, so both
                    // are committed together.
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(oldParticipant);
                    // Looks up the tile for the "posts" feature of the event whose id is stored in
                    // preferences, and skips the badge when none exists.
                    Tile tile = realm.where(Tile.class).equalTo("setupId", Integer.valueOf(Utils.getEventIdFromShared(mFragment.getActivity()))).equalTo("feature", "posts").findFirst();
                    if (tile != null) {
                        tile.setBadge(oldParticipant.realmGet$postsToTead());
                    }
                    realm.commitTransaction();
                    mFragment.mJsonObject = participant;
                } catch (Exception e) {
                    // Discard the partial update and report the error
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.close();
                    if (mShowLoading) {
                        mView.showLoading(false);
                    }
                    Utils.createErrorSnackBar(mFragment.getActivity(), mFragment.getString(R.string.general_error));
                    return;
                }
                // The Realm is closed on both paths, and the view is reloaded only after a
                // successful commit.
                realm.close();
                mPresenter.loadView(false);
            }
        }
    }
}
