/*
 * Shows the details of one course, chosen by the id passed in the arguments or in saved state: a
 * header in the category colour with date, time and location, then the description, an abstract
 * button, a favourite button and an expandable list of president, speakers and moderators.
 * onViewCreated loads the course and its related records from Realm, then the bind methods fill
 * the views. Clicks open the location image, toggle the course's favourite flag in Realm, or pass
 * a speaker group tap to the host activity through CourseDetailInterface. App bar offset changes
 * fade the toolbar title in when the header is fully collapsed and out again when it opens. exec
 * receives callback results; for a "TWRFileDownloader" result holding a File, it relabels the
 * abstract button and posts an OpenFileIntent event.
 */
package re.touchwa.eventup.courses.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.commons.ZoomableImageActivity;
import re.touchwa.eventup.commons.events.OpenFileIntent;
import re.touchwa.eventup.courses.adapters.CourseSpeakersAdapter;
import re.touchwa.eventup.courses.interfaces.CourseDetailInterface;
import re.touchwa.eventup.customviews.AppCompatButton;
import re.touchwa.eventup.customviews.ExpandableRecyclerView;
import re.touchwa.eventup.customviews.FloatingActionButton;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Category;
import re.touchwa.eventup.models.Course;
import re.touchwa.eventup.models.Location;
import re.touchwa.eventup.models.Speaker;
import re.touchwa.eventup.models.Tile;
import re.touchwa.eventup.objects.CourseSpeaker;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Utils;

/**
 * mToolbar, mCollapsingToolbarLayout, mAppBarLayout, mActivity and mSetup are used here but not
 * declared in this class, so they come from TWRFragment.
 */
public class CourseDetailFragment extends TWRFragment implements
        AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener,
        ItemClickListener,
        Closure {

    /**
     * Set in onAttach and cleared in onDetach, so onItemClick checks it for null before forwarding
     * speaker taps.
     */
    private CourseDetailInterface mInterface = null;
    private MaterialDialog mDialog = null;
    /**
     * -1 means no course; onViewCreated then finishes the activity instead of binding anything.
     */
    private int mCourseId = -1;
    /**
     * Any value above 0 turns off speaker group clicks in onItemClick; -1 and 0 both leave them
     * on.
     */
    private int mSpeakerId = -1;
    private Course mCourse = null;
    private Category mCategory = null;
    private Location mLocation = null;
    /**
     * Related records are filled in onViewCreated; the two lists start empty so the size checks in
     * bindSpeakersView work for a course with no moderators or speakers.
     */
    private Speaker mPresident = null;
    private ArrayList<Speaker> mModerators = new ArrayList<>();
    private ArrayList<Speaker> mSpeakers = new ArrayList<>();
    /**
     * Tracks whether the title has been faded in, so the fade out runs once per collapse and not
     * on every later offset change.
     */
    private boolean mTitleVisible = false;
    /**
     * -1 means the app bar's total scroll range has not been read yet; onOffsetChanged reads it on
     * the first callback and keeps it.
     */
    private int scrollRange = -1;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // With a null bundle both ids keep their -1 defaults.
        if (bundle == null) { return; }
        mCourseId = bundle.getInt("COURSE_ID", -1);
        mSpeakerId = bundle.getInt("SPEAKER_ID", -1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both ids are written here so onViewCreated can read them back from the saved state after
        // the fragment is recreated.
        outState.putInt("COURSE_ID", mCourseId);
        outState.putInt("SPEAKER_ID", mSpeakerId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu would not be invoked and no share
        // menu would appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CourseDetailInterface) {
            mInterface = (CourseDetailInterface) context;
        } else {
            // Fails at attach time, before any view work, if the host cannot receive speaker
            // selections.
            throw new IllegalStateException("Activity must implement CourseDetailInterface.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInterface = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state, when present, takes over from the ids read in setArguments.
        if (savedInstanceState != null) {
            mCourseId = savedInstanceState.getInt("COURSE_ID", -1);
            mSpeakerId = savedInstanceState.getInt("SPEAKER_ID", -1);
        }
        // The return stops the Realm query from running with no id after finish() is called.
        if (mCourseId == -1) { getActivity().finish(); return; }  // Nothing to do there..

        // Initialize details
        Realm realm = Realm.getDefaultInstance();
        mCourse = realm.where(Course.class).equalTo("id", mCourseId).findFirst();
        // Location and president ids are stored as strings and parsed only when non-empty; for
        // example "12" looks up the location with id 12.
        if (!TextUtils.isEmpty(mCourse.realmGet$location())) {
            mLocation = Course.getLocationById(Integer.valueOf(mCourse.realmGet$location()));
        }
        mCategory = Course.getCategoryById(mCourse.realmGet$categoryId());
        if (!TextUtils.isEmpty(mCourse.realmGet$president())) {
            mPresident = Speaker.getSpeakerById(Integer.valueOf(mCourse.realmGet$president()));
        }
        // Each list is replaced only when the course has ids for it; otherwise it stays empty.
        if (mCourse.realmGet$moderators().size() > 0) {
            mModerators = Speaker.getSpeakersByIds(mCourse.realmGet$moderators());
        }
        if (mCourse.realmGet$speakers().size() > 0) {
            mSpeakers = Speaker.getSpeakersByIds(mCourse.realmGet$speakers());
        }
        realm.close();

        // Set toolbar data
        setToolbarTitle(mCourse.realmGet$name(), false);
        setDisplayHomeAsUpEnabled();

        // Set title view opacity to 0
        AppCompatTextView title = mToolbar.getTitleTextView();
        // The title starts invisible because the header is expanded at first; onOffsetChanged
        // fades it in once the header collapses.
        if (title != null) { title.setAlpha(0); }

        // Bind views
        bindHeaderView(view);
        bindView(view);
    }

    private void bindHeaderView(View view) {

        // Set up header image
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView detailTitle = (TextView) view.findViewById(R.id.detailTitle);
        TextView courseDate = (TextView) view.findViewById(R.id.courseDate);
        TextView courseTime = (TextView) view.findViewById(R.id.courseTime);
        TextView courseLocation = (TextView) view.findViewById(R.id.courseLocation);
        // The category colour string goes through Color.parseColor, which throws
        // IllegalArgumentException for an unknown format; the one value tints the header image,
        // both scrims and the status bar.
        int color = Color.parseColor(mCategory.realmGet$color());
        imageView.setImageDrawable(new ColorDrawable(color));
        mCollapsingToolbarLayout.setContentScrimColor(color);
        mCollapsingToolbarLayout.setStatusBarScrimColor(color);

        // Get times
        String timeStart = Utils.parseDateTimeFromFormat(mCourse.realmGet$timeStart() * 1000L, "HH:mm");
        String timeEnd = Utils.parseDateTimeFromFormat(mCourse.realmGet$timeEnd() * 1000L, "HH:mm");

        // Bind view
        detailTitle.setText(mCourse.realmGet$name());
        courseDate.setText(Utils.parseDateTimeFromFormat(mCourse.realmGet$courseDate() * 1000L, "EEEE dd MMMM yyyy"));
        // Gives text such as "09:00 - 10:30".
        courseTime.setText(String.format("%1$s - %2$s", timeStart, timeEnd));
        // Hiding the view when there is no location also keeps it from being clicked, so onClick
        // only reads mLocation when it is set.
        if (mLocation == null) {
            courseLocation.setVisibility(View.GONE);
        } else {
            courseLocation.setText(mLocation.realmGet$name());
        }

        // Registers this fragment for the offset callbacks that drive the title fade.
        mAppBarLayout.addOnOffsetChangedListener(this);
        courseLocation.setOnClickListener(this);
        mActivity.setStatusBarColor(color, color);
    }

    private void bindView(View view) {

        // Bind speakers view
        bindSpeakersView(view);

        // Get references
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);
        LinearLayout descriptionContainer = (LinearLayout) view.findViewById(R.id.descriptionContainer);
        TextView courseDescription = (TextView) view.findViewById(R.id.courseDescription);
        AppCompatButton btnAbstract = (AppCompatButton) view.findViewById(R.id.btnAbstract);

        // Set description
        courseDescription.setText(mCourse.realmGet$description());
        // The text is set first, then the whole container is hidden when the description is null
        // or empty.
        if (TextUtils.isEmpty(mCourse.realmGet$description())) {
            descriptionContainer.setVisibility(View.GONE);
        }

        // Handle favorite button
        if (!mSetup.realmGet$sessions_favourite()) {
            fab.setVisibility(View.GONE);
        }

        // Allow abstract opening
        final String pdfUrl = mCourse.realmGet$pdfUrl();
        if (!TextUtils.isEmpty(pdfUrl)) {
            // The fragment passes itself as the Closure, so the outcome of the request reaches
            // exec.
            btnAbstract.setOnClickListener(v -> Utils.requestFileOpen(mActivity, CourseDetailFragment.this, pdfUrl));
        } else {
            btnAbstract.setVisibility(View.GONE);
        }

        // Get favorite state
        if (mCourse.realmGet$favourite()) {
            fab.setImageResource(R.drawable.ic_star_black);
        } else {
            fab.setImageResource(R.drawable.ic_star_border_black);
        }

        // Set events
        fab.setOnClickListener(this);
    }

    private void bindSpeakersView(View view) {

        // Get list view
        ExpandableRecyclerView recyclerView = (ExpandableRecyclerView) view.findViewById(R.id.expandableRecyclerView);

        // Get associated tile for speakers
        String icon = "users";
        String name = getString(R.string.MENU_speakers);
        Tile tile = null;
        // Takes the first tile whose feature is "speakers", ignoring case, to reuse its icon and
        // label for the speaker section; without one the defaults are "users" and the
        // MENU_speakers string.
        for (Tile item : mSetup.realmGet$tiles()) {
            if (item.realmGet$feature().toLowerCase().equalsIgnoreCase("speakers")) {
                tile = item;
                break;
            }
        }
        if (tile != null) {
            icon = tile.realmGet$icon();
            name = tile.realmGet$name();
            if (icon.equalsIgnoreCase("group")) {  // Speakers
                icon = "users";
            }
        }
        // A tile with an empty icon falls back to "users" here.
        if (TextUtils.isEmpty(icon)) { icon = "users"; }

        // Initialize speaker groups
        ArrayList<CourseSpeaker> sections = new ArrayList<>();
        if (mPresident != null) {
            // Only the president section carries a Speaker object, with a count of 1; the group
            // sections carry null and their list size.
            sections.add(new CourseSpeaker(CourseSpeaker.SpeakerType.PRESIDENT, "", "", 1, mPresident));
        }
        if (mSpeakers.size() > 0) {
            sections.add(new CourseSpeaker(CourseSpeaker.SpeakerType.SPEAKER, String.format("{faw-%1$s}", icon), name, mSpeakers.size(), null));
        }
        if (mModerators.size() > 0) {
            sections.add(new CourseSpeaker(CourseSpeaker.SpeakerType.MODERATOR, "{faw-users}", getString(R.string.moderators), mModerators.size(), null));
        }

        // Set up adapter
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setExpanded(true);
        CourseSpeakersAdapter adapter = new CourseSpeakersAdapter(mActivity, sections);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The adapter is set even with no sections; the list is then hidden rather than showing an
        // empty area.
        if (sections.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The two share flags give four combinations, each mapped to its own menu resource; with
        // neither flag an empty menu is inflated.
        if (mSetup.realmGet$share_facebook() && mSetup.realmGet$share_twitter()) {
            inflater.inflate(R.menu.menu_course_detail_full, menu);
        } else if (mSetup.realmGet$share_facebook() && !mSetup.realmGet$share_twitter()) {
            inflater.inflate(R.menu.menu_course_detail_share_facebook, menu);
        } else if (mSetup.realmGet$share_twitter() && !mSetup.realmGet$share_facebook()) {
            inflater.inflate(R.menu.menu_course_detail_share_twitter, menu);
        } else {
            // No menu option for sharing --> Display an empty menu
            inflater.inflate(R.menu.menu_empty, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share_facebook:
                Toast.makeText(getContext(), "Not yet available", Toast.LENGTH_SHORT).show();
                break;
            case R.id.menu_share_twitter:
                Toast.makeText(getContext(), "Not yet available", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With opaque true the title fades from 0 to 1, otherwise from 1 to 0, over 250 ms; it returns
     * early when the title is already at the target alpha, so repeated calls do not restart the
     * animation.
     */
    @Override
    protected void animateToolbarChange(boolean opaque) {
        float from = 1f;
        float to = 0f;

        // Get texts views
        AppCompatTextView title = mToolbar.getTitleTextView();

        if (!opaque) {
            if (title != null) {
                if (title.getAlpha() == 0) {
                    return;
                }
            }
        } else {
            if (title != null) {
                if (title.getAlpha() == 1) {
                    return;
                }
            }
            from = 0f;
            to = 1f;
        }
        if (title != null) {
            title.setAlpha(from);
            title.animate()
                    .alpha(to)
                    .setDuration(250)
                    .setInterpolator(opaque ? new FastOutLinearInInterpolator() : new LinearOutSlowInInterpolator());
        }
    }

    /**
     * Opens the zoomable viewer on the location's "ipad" image URL; onClick calls it only after
     * checking that the image is not null.
     */
    private void showLocationImage() {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", mLocation.realmGet$name());
        bundle.putString("BUNDLE_URL", mLocation.realmGet$image().realmGet$ipad());
        Intent intent = new Intent(getActivity(), ZoomableImageActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Flips the flag inside a Realm transaction and writes the course with copyToRealmOrUpdate,
     * then sets the star icon to match the new state.
     */
    private void changeFavouriteFlagForCourse(FloatingActionButton fab) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        mCourse.realmSet$favourite(!mCourse.realmGet$favourite());
        realm.copyToRealmOrUpdate(mCourse);
        realm.commitTransaction();
        realm.close();

        // Get favorite state
        if (mCourse.realmGet$favourite()) {
            fab.setImageResource(R.drawable.ic_star_black);
        } else {
            fab.setImageResource(R.drawable.ic_star_border_black);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.courseLocation:
                if (mLocation.realmGet$image() != null) {
                    showLocationImage();
                }
                break;
            case R.id.floatingActionButton:
                // The instanceof check guards the cast before the favourite toggle.
                if (v instanceof FloatingActionButton) {
                    changeFavouriteFlagForCourse((FloatingActionButton) v);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (mSpeakerId > 0) { return; }  // No events when opened from speaker detail
        Object object = view.getTag(R.id.tag_item);
        // The colour tag is unboxed to int, so a row without it would throw NullPointerException
        // here.
        int color = (int) view.getTag(R.id.tag_color);
        if (object instanceof CourseSpeaker) {
            CourseSpeaker courseSpeaker = (CourseSpeaker) object;
            View transitionView = view.findViewById(R.id.presidentImage);
            if (mInterface != null) {
                // Group rows carry no single speaker, so -1 is sent as the speaker id for them.
                mInterface.onSpeakersSelected(transitionView,
                        mCourse.realmGet$name(),
                        mCourseId,
                        courseSpeaker.speaker == null ? -1 : courseSpeaker.speaker.realmGet$id(),
                        courseSpeaker.getSpeakerType(),
                        color,
                        courseSpeaker.speakerType);
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The range is read once and reused for all later offsets.
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        // The offset is 0 when fully expanded and minus the scroll range when fully collapsed;
        // with a range of 300, an offset of -300 sums to 0 and fades the title in, and the next
        // offset away from that fades it out once.
        if (scrollRange + verticalOffset == 0) {
            animateToolbarChange(true);
            mTitleVisible = true;
        } else if (mTitleVisible) {
            animateToolbarChange(false);
            mTitleVisible = false;
        }
    }

    @Override
    public void exec(String key, Object object, boolean error) {
        // Results that arrive after the fragment has left its activity are ignored.
        if (getActivity() == null) { return; }
        // Dismissing is wrapped so that an exception there does not stop the result handling
        // below.
        try {
            mDialog.dismiss();
        } catch (Exception e) { /*NOP*/ }
        // On error the method stops after the dismiss, leaving the button label unchanged.
        if (error) { return; }
        if (key.equalsIgnoreCase("TWRFileDownloader")) {
            if (object instanceof File) {
                ((AppCompatButton) getView().findViewById(R.id.btnAbstract)).setText(getString(R.string.COURSES_open_pdf));
                File file = (File) object;
                // The file is turned into a file Uri and posted on the default EventBus as an
                // OpenFileIntent for whichever subscriber handles the opening.
                EventBus.getDefault().post(new OpenFileIntent(Uri.parse(Uri.fromFile(file).toString())));
            }
        }
    }
}
