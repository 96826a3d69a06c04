/*
 * Frame that builds the user profile screen from the current event's profile tiles and a JSON
 * payload. Construction loads the tiles from the stored Setup in Realm and inflates the shell
 * layout. Nothing is drawn per tile until setJsonObject, which stores the payload and rebuilds
 * every tile with its sections inflated into it. A section whose feature is user_points shows
 * point totals from the JSON; every other section becomes a clickable row tagged with its section.
 * setListener must run before setJsonObject for rows to get the listener.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.models.ProfileSection;
import re.touchwa.eventup.models.ProfileTile;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.util.Utils;

public class ProfileView extends FrameLayout {

    private JSONObject mJsonObject = null;
    /**
     * Holds unmanaged copies taken once at construction. The list is never reloaded, so later
     * Setup changes do not show up here.
     */
    private ArrayList<ProfileTile> mProfileTiles = new ArrayList<>();
    private LayoutInflater mInflater;
    private android.widget.LinearLayout mContainer = null;
    private OnClickListener mListener = null;

    public ProfileView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public ProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public ProfileView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // In edit mode this returns before inflating, so the preview shows an empty frame and
        // mContainer stays null.
        if (isInEditMode()) {
            return;
        }

        Realm realm = Realm.getDefaultInstance();
        Setup lastSetup = realm.where(Setup.class).equalTo("id", Utils.getEventIdFromShared(context)).findFirst();
        if (lastSetup != null) {
            // copyFromRealm detaches the tiles and their nested sections, so they can still be
            // read after realm.close() below.
            mProfileTiles.addAll(realm.copyFromRealm(lastSetup.realmGet$profileTiles()));
        }
        realm.close();

        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.profile_view_layout, this);

        mContainer = (android.widget.LinearLayout) findViewById(R.id.profile_container);
    }

    private void computeProfileFieldView() {
        // Clearing first makes each setJsonObject call a full rebuild rather than appending
        // duplicate tiles.
        mContainer.removeAllViews();
        for (ProfileTile profileTile : mProfileTiles) {
            inflateProfileTileView(profileTile);
        }
    }

    private void inflateProfileTileView(ProfileTile profileTile) {
        View mTileView = mInflater.inflate(R.layout.profile_view_tile_item, mContainer, false);
        TextView tileName = (TextView) mTileView.findViewById(R.id.tileName);
        android.widget.LinearLayout sectionContainer = (android.widget.LinearLayout) mTileView.findViewById(R.id.sectionContainer);

        tileName.setText(profileTile.realmGet$name());
        for (ProfileSection section : profileTile.realmGet$sections()) {
            inflateProfileSectionView(sectionContainer, section);
        }
        mContainer.addView(mTileView);
    }

    private void inflateProfileSectionView(android.widget.LinearLayout sectionContainer, ProfileSection section) {
        int layoutId = getLayoutIdFromSection(section);
        View v = mInflater.inflate(layoutId, mContainer, false);

        if (layoutId == R.layout.profile_view_user_points_item) {
            // Reads the "points" object; optInt gives 0 for any missing counter.
            JSONObject jsonObject = mJsonObject.optJSONObject("points");
            //set data
            TextView totalPointsText = (TextView) v.findViewById(R.id.totalPoints);
            TextView likesPointsText = (TextView) v.findViewById(R.id.pointsByLike);
            TextView commentsPointsText = (TextView) v.findViewById(R.id.pointsByComment);
            TextView otherPointsText = (TextView) v.findViewById(R.id.otherActions);
            totalPointsText.setText(String.valueOf(jsonObject.optInt("total")));
            likesPointsText.setText(String.valueOf(jsonObject.optInt("likes")));
            commentsPointsText.setText(String.valueOf(jsonObject.optInt("comments")));
            otherPointsText.setText(String.valueOf(jsonObject.optInt("others")));
        } else {
            RelativeLayout sectionItem = (RelativeLayout) v.findViewById(R.id.sectionItem);
            IconicsTextView sectionIcon = (IconicsTextView) v.findViewById(R.id.sectionIcon);
            TextView sectionName = (TextView) v.findViewById(R.id.sectionName);
            AppCompatImageView iconArrow = (AppCompatImageView) v.findViewById(R.id.iconArrow);

            // Position 0 selects the "odd" stripe colour in RelativeLayout.setPosition unless the
            // row's XML sets an override. The two tags let a shared click listener tell which
            // section and title were tapped.
            sectionItem.setPosition(0);
            sectionItem.setTag(R.id.tag_tile, section);
            sectionItem.setTag(R.id.tag_title, section.realmGet$name());
            // Underscores become dashes inside the {faw-...} token, so "user_circle" becomes
            // "{faw-user-circle}".
            sectionIcon.setText(String.format("{faw-%1$s}", section.realmGet$icon().replace("_", "-")));
            sectionName.setText(section.realmGet$name());

            // The logout row hides its arrow; the match ignores case.
            if (section.realmGet$feature().equalsIgnoreCase("logout")) {
                iconArrow.setVisibility(GONE);
            }
            // The listener is read only while rows are built, so setting one afterwards has no
            // effect until the next setJsonObject.
            if(mListener != null){
                sectionItem.setOnClickListener(mListener);
            }
        }
        sectionContainer.addView(v);
    }

    private int getLayoutIdFromSection(ProfileSection section) {
        // Only the user_points feature, in any case, picks the points layout; all other features
        // share the generic row.
        if (section.realmGet$feature().equalsIgnoreCase("user_points")) {
            return R.layout.profile_view_user_points_item;
        } else {
            return R.layout.profile_view_section_item;
        }
    }

    public void setJsonObject(JSONObject jsonObject){
        mJsonObject = jsonObject;
        computeProfileFieldView();
    }

    public void setListener(OnClickListener listener){
        mListener = listener;
    }
}
