/*
 * Shows one speaker's detail screen. It loads the speaker and that speaker's courses from the
 * default Realm by the id passed in the arguments, then fills a header, a courses row, contact and
 * social rows, and a bio. The ids and the color come in through setArguments and are written back
 * in onSaveInstanceState, so onViewCreated can restore them after the fragment is recreated. The
 * enter transition is postponed before loading and started again once the avatar is set. Taps on
 * the courses row and on social items go to the host activity, and scrolling the app bar switches
 * the toolbar title on and off.
 */
package re.touchwa.eventup.speakers.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.realm.Realm;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.ExpandableRecyclerView;
import re.touchwa.eventup.customviews.IconicsTextView;
import re.touchwa.eventup.customviews.LinearLayout;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Color;
import re.touchwa.eventup.models.Course;
import re.touchwa.eventup.models.Speaker;
import re.touchwa.eventup.models.Tile;
import re.touchwa.eventup.objects.SpeakerSocial;
import re.touchwa.eventup.speakers.adapters.SpeakerSocialsAdapter;
import re.touchwa.eventup.speakers.interfaces.SpeakerDetailInterface;

public class SpeakerDetailFragment extends TWRFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, ItemClickListener {

   private SpeakerDetailInterface mInterface = null;

   // Speaker detail views
   private ImageView imageView, speakerImage;
   private TextView  speakerName, speakerTitle;

   /**
    * Tracks whether the toolbar title is currently shown, so that the hide branch in
    * onOffsetChanged runs only once after the bar leaves its collapsed state.
    */
   private boolean mTitleVisible = false;
   /**
    * A value of -1 means the app bar has not been measured yet; the first onOffsetChanged call
    * caches the real range here.
    */
   private int scrollRange = -1;

   /**
    * A value of -1 means no speaker was given; onViewCreated then closes the activity instead of
    * binding views.
    */
   private int       mSpeakerId = -1;
   /**
    * When this is positive, the screen was opened from a course, and onClick ignores taps on the
    * courses row.
    */
   private int       mCourseId  = -1;
   /**
    * The fill color of the round initials avatar that bindHeaderView draws when the speaker has no
    * image URL.
    */
   private int       mColor     = -1;
   private Speaker   mSpeaker   = null;

   /**
    * Filled in onViewCreated. Its size decides whether the courses row is shown and what number
    * the counter displays.
    */
   private ArrayList<Course> mCourses = new ArrayList<>();

   @Override
   public void setArguments(Bundle args) {
      super.setArguments(args);

      // With null arguments, all three fields keep their default of -1.
      if (args == null) return;

      mSpeakerId = args.getInt("SPEAKER_ID", -1);
      mCourseId = args.getInt("COURSE_ID", -1);
      mColor = args.getInt("COLOR", -1);
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);

      // These keys match the ones read back in onViewCreated, so a recreated fragment shows the
      // same speaker with the same color.
      outState.putInt("SPEAKER_ID", mSpeakerId);
      outState.putInt("COURSE_ID", mCourseId);
      outState.putInt("COLOR", mColor);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);

      // The cast below needs the host to implement SpeakerDetailInterface, so attaching to any
      // other host fails at once rather than later on a click.
      if (!(context instanceof SpeakerDetailInterface)) {
         throw new IllegalStateException("Activity must implement SpeakerDetailInterface.");
      }

      mInterface = (SpeakerDetailInterface) context;
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // Cleared so that callbacks arriving after detach are dropped; showSpeakerCourses checks for
      // null before using it.
      mInterface = null;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_speaker_detail, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      // Saved state wins over the values that setArguments stored earlier.
      if (savedInstanceState != null) {
         mSpeakerId = savedInstanceState.getInt("SPEAKER_ID", -1);
         mCourseId = savedInstanceState.getInt("COURSE_ID", -1);
         mColor = savedInstanceState.getInt("COLOR", -1);
      }

      if (mSpeakerId == -1) {
         getActivity().finish();
         return;
      }

      // Holds the enter transition until the avatar is in place. Every branch of bindHeaderView
      // starts it again: on image load, on load failure, or right after drawing initials.
      supportPostponeEnterTransition();
      Realm realm = Realm.getDefaultInstance();
      mSpeaker = realm.where(Speaker.class).equalTo("id", mSpeakerId).findFirst();
      mCourses = Course.getCoursesBySpeakerId(mSpeakerId);
      realm.close();

      setToolbarTitle(mSpeaker.getFullName(), false);
      setToolbarSubTitle(mSpeaker.realmGet$title());
      setDisplayHomeAsUpEnabled();

      // The toolbar gets the name and title but starts transparent, because the expanded header
      // already shows the same text. onOffsetChanged calls animateToolbarChange(true) once the bar
      // is fully collapsed.
      AppCompatTextView tvTitle = mToolbar.getTitleTextView();
      AppCompatTextView tvSubtitle = mToolbar.getSubTitleTextView();
      if (tvTitle != null) tvTitle.setAlpha(0F);
      if (tvSubtitle != null) tvSubtitle.setAlpha(0F);

      bindHeaderView(view);
      bindCoursesView(view);
      bindSocialsView(view);
      bindDetailView(view);

      // Registered after all views are bound, so offset callbacks never meet unbound header views.
      mAppBarLayout.addOnOffsetChangedListener(this);
   }

   /**
    * Hides the courses row when the speaker has no courses. Otherwise it labels the row from the
    * setup tile for the "sessions" feature and shows the course count.
    */
   private void bindCoursesView(View view) {
      RelativeLayout coursesContainer = (RelativeLayout) view.findViewById(R.id.coursesContainer);
      IconicsTextView coursesIcon = (IconicsTextView) view.findViewById(R.id.coursesIcon);
      TextView coursesTitle = (TextView) view.findViewById(R.id.coursesTitle);
      TextView counterView = (TextView) view.findViewById(R.id.counter);

      if (mCourses.size() <= 0) {
         coursesContainer.setVisibility(View.GONE);
      }
      else {
         Tile tile = null;
         // The loop does not break, so if several tiles match, the last one wins.
         for (Tile toolboxItem : mSetup.realmGet$tiles()) {
            if (toolboxItem.realmGet$feature().toLowerCase().equalsIgnoreCase("sessions")) {
               tile = toolboxItem;
            }
         }

         // When no sessions tile exists, the title and the icon keep whatever the layout defines.
         if (tile != null) {
            String icon = tile.realmGet$icon();
            // An empty icon name falls back to "calendar". For example, an icon "users" becomes
            // the text "{faw-users}".
            if (TextUtils.isEmpty(icon)) icon = "calendar";
            coursesTitle.setText(tile.realmGet$name());
            coursesIcon.setText(String.format("{faw-%1$s}", icon));
         }

         counterView.setText(String.valueOf(mCourses.size()));
      }

      // The listener is set even when the row is hidden.
      coursesContainer.setOnClickListener(this);
   }

   private void bindHeaderView(View view) {
      imageView = (ImageView) view.findViewById(R.id.imageView);
      speakerImage = (ImageView) view.findViewById(R.id.speakerImage);
      speakerName = (TextView) view.findViewById(R.id.speakerName);
      speakerTitle = (TextView) view.findViewById(R.id.speakerTitle);
      speakerName.setText(mSpeaker.getFullName());
      speakerTitle.setText(mSpeaker.realmGet$title());

      // Starts from the resource primary color. A "colorPrimary" entry in the setup overrides it,
      // and the result fills the header background.
      int color = getResources().getColor(R.color.colorPrimary);
      Color primaryColor = mSetup.getColorByName("colorPrimary");
      if (primaryColor != null) color = android.graphics.Color.parseColor(primaryColor.realmGet$color());

      ColorDrawable cd = new ColorDrawable(color);
      imageView.setImageDrawable(cd);

      // Only the square2x variant is used. The URL stays empty when the speaker has no image,
      // which leads to the initials avatar below.
      String imageUrl = "";
      if (mSpeaker.realmGet$image() != null) {
         imageUrl = mSpeaker.realmGet$image().realmGet$square2x();
      }

      if (!TextUtils.isEmpty(imageUrl)) {
         // The placeholder is shown both while loading and on error. The transition restarts in
         // onResourceReady or onLoadFailed.
         Glide.with(mActivity)
               .asBitmap()
               .apply(new RequestOptions()
                                .dontAnimate()
                                .placeholder(R.drawable.img_avatar_placeholder)
                                .error(R.drawable.img_avatar_placeholder))
               .load(imageUrl)
               .into(new BitmapImageViewTarget(speakerImage) {
                  @Override
                  public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> anim) {

                     // The bitmap and the crop are applied before the transition resumes, so the
                     // transition runs with the final image.
                     speakerImage.setImageBitmap(bitmap);
                     speakerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                     supportStartPostponedEnterTransition();
                     super.onResourceReady(bitmap, anim);
                  }

                  @Override
                  public void onLoadFailed(Drawable errorDrawable) {
                     // A failed load still has to resume the transition, or the postponed screen
                     // would never animate in.
                     super.onLoadFailed(errorDrawable);
                     supportStartPostponedEnterTransition();
                  }
               });
      }
      else {
         // The initials are the first letter of the name plus the first letter of the surname, for
         // example "Ada" and "Lovelace" give "AL". If the surname substring throws, the assignment
         // never happens, so initials stay "".
         String initials = "";
         try {
            if (!TextUtils.isEmpty(mSpeaker.realmGet$name())) {
               initials = mSpeaker.realmGet$name().substring(0, 1) + mSpeaker.realmGet$surname().substring(0, 1);
            }
         }
         catch (Exception ignored) {}

         // Builds a 100 by 100 round drawable with white text on mColor.
         TextDrawable imageDrawable = TextDrawable.builder()
                                                  .beginConfig()
                                                  .textColor(android.graphics.Color.WHITE)
                                                  .width(100)
                                                  .height(100)
                                                  .endConfig()
                                                  .buildRound(initials, mColor);

         speakerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
         speakerImage.setImageDrawable(imageDrawable);
         // No network load happens in this branch, so the transition can resume immediately.
         supportStartPostponedEnterTransition();
      }
   }

   /**
    * Shows the phone and email rows, hiding whichever is empty, and a list of Twitter and LinkedIn
    * entries that has one item for each non-empty handle.
    */
   private void bindSocialsView(View view) {
      // Social details views
      LinearLayout contactsContainer = (LinearLayout) view.findViewById(R.id.contactsContainer);
      TextView contactsView = (TextView) view.findViewById(R.id.speakerContacts);
      TextView emailView = (TextView) view.findViewById(R.id.speakerEmail);
      ExpandableRecyclerView socialsRecyclerView = (ExpandableRecyclerView) view.findViewById(R.id.expandableRecyclerView);

      String contact = mSpeaker.realmGet$contacts().trim();
      String email = mSpeaker.realmGet$email().trim();
      String twitter = mSpeaker.realmGet$twitter().trim();
      String linkedin = mSpeaker.realmGet$linkedin().trim();

      // Twitter is always added before LinkedIn. onItemClick picks the action from each item's
      // type, not from its position.
      ArrayList<SpeakerSocial> socials = new ArrayList<>();
      if (!TextUtils.isEmpty(twitter))
         socials.add(new SpeakerSocial(SpeakerSocial.SocialType.TWITTER, twitter));
      if (!TextUtils.isEmpty(linkedin))
         socials.add(new SpeakerSocial(SpeakerSocial.SocialType.LINKEDIN, linkedin));

      socialsRecyclerView.setHasFixedSize(true);
      socialsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
      socialsRecyclerView.setExpanded(true);

      SpeakerSocialsAdapter adapter = new SpeakerSocialsAdapter(mActivity, socials);
      adapter.setListener(this);
      socialsRecyclerView.setAdapter(adapter);

      contactsView.setText(contact);
      emailView.setText(email);

      if (TextUtils.isEmpty(contact) && TextUtils.isEmpty(email)) {
         contactsContainer.setVisibility(View.GONE);
      }
      else {
         if (TextUtils.isEmpty(contact))
            ((TableRow) contactsView.getParent()).setVisibility(View.GONE);
         else if (TextUtils.isEmpty(email))
            ((TableRow) emailView.getParent()).setVisibility(View.GONE);
      }

      // The list is hidden when the speaker has neither a Twitter nor a LinkedIn handle.
      if (socials.size() == 0)
         socialsRecyclerView.setVisibility(View.GONE);
   }

   /**
    * Sets the bio text and hides its container when the bio is empty.
    */
   private void bindDetailView(View view) {
      TextView bioView = (TextView) view.findViewById(R.id.speakerBio);
      LinearLayout descriptionContainer = (LinearLayout) view.findViewById(R.id.descriptionContainer);
      bioView.setText(mSpeaker.realmGet$bio());

      if (TextUtils.isEmpty(mSpeaker.realmGet$bio()))
         descriptionContainer.setVisibility(View.GONE);
   }

   private void showSpeakerCourses() {
      String fullName = mSpeaker.getFullName();
      if (mInterface != null) mInterface.onCoursesClicked(fullName, mSpeakerId);
   }

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
         // If the screen was opened from a course (mCourseId > 0), a tap here does nothing;
         // otherwise the host receives the speaker's name and id.
         case R.id.coursesContainer:
            if (mCourseId > 0)
               return;

            showSpeakerCourses();
            break;
      }

   }

   /**
    * verticalOffset runs from 0 when the bar is expanded down to minus the scroll range when it is
    * collapsed. With a range of 300 and an offset of -300, the sum is 0 and the title is shown;
    * the show branch repeats on every callback while the bar stays fully collapsed.
    */
   @Override
   public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
      if (scrollRange == -1) {
         scrollRange = appBarLayout.getTotalScrollRange();
      }

      if (scrollRange + verticalOffset == 0) {
         animateToolbarChange(true);
         mTitleVisible = true;
      }
      else if (mTitleVisible) {
         animateToolbarChange(false);
         mTitleVisible = false;
      }
   }

   /**
    * Reads the item stored under R.id.tag_item on the clicked view. Twitter goes to the host with
    * the speaker's name and trimmed handle; LinkedIn opens through the host activity's custom
    * tabs, which requires the host to be a TWRActivity.
    */
   @Override
   public void onItemClick(View view, int position) {
      Object item = view.getTag(R.id.tag_item);

      if (item instanceof SpeakerSocial) {
         SpeakerSocial social = (SpeakerSocial) item;
         switch (social.socialType) {
            case TWITTER:
               mInterface.onTwitterClicked(mSpeaker.getFullName(), mSpeaker.realmGet$twitter().trim());
               break;
            case LINKEDIN:
               ((TWRActivity) getActivity()).createIntentWithCustomTabs(mSpeaker.realmGet$linkedin().trim());
               break;
         }
      }
   }
}
