/*
 * Lists speakers, either all speakers of the current event sorted by name or one course's speakers
 * or moderators. getData reads them from the default Realm into a list that backs SpeakersAdapter,
 * and it runs in onViewCreated before the adapter is built. The course id and list type arrive
 * through setArguments and are saved and restored. A search field in the options menu filters the
 * adapter on each text change, and tapping a row sends the speaker id, color, image view and
 * course id to the host through SpeakersInterface.
 */
package re.touchwa.eventup.speakers.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.AppCompatSearchView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Course;
import re.touchwa.eventup.models.RealmString;
import re.touchwa.eventup.models.Speaker;
import re.touchwa.eventup.speakers.adapters.SpeakersAdapter;
import re.touchwa.eventup.speakers.interfaces.SpeakersInterface;
import re.touchwa.eventup.util.Utils;

public class SpeakersFragment extends TWRFragment implements ItemClickListener {

   // Interface & View variables
   private RecyclerView      mRecyclerView       = null;
   private SpeakersInterface mInterface          = null;

   /**
    * The same list instance is handed to the adapter; getData clears it and refills it in place.
    */
   private ArrayList<Speaker> mSpeakers     = new ArrayList<>();
   private SpeakersAdapter    mAdapter      = null;
   /**
    * A value of zero or less lists every speaker of the current event instead of one course's
    * speakers.
    */
   private int                mCourseId     = -1;
   /**
    * A value of 1 selects the course moderators. Any other value, including the -1 read from
    * arguments that lack the key, selects the course speakers.
    */
   private int                mType         = 0;

   @Override
   public void setArguments(Bundle args) {
      super.setArguments(args);

      if (args == null) return;

      mCourseId = args.getInt("COURSE_ID", -1);
      mType = args.getInt("BUNDLE_TYPE", -1);
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);

      outState.putInt("COURSE_ID", mCourseId);
      outState.putInt("BUNDLE_TYPE", mType);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Required so that onCreateOptionsMenu is called and the search item is added.
      setHasOptionsMenu(true);
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);

      if (!(context instanceof SpeakersInterface)) {
         throw new IllegalStateException("Activity must implement SpeakerInterface.");
      }

      mInterface = (SpeakersInterface) context;
   }

   @Override
   public void onDetach() {
      super.onDetach();
      mInterface = null;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_speakers, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      if (savedInstanceState != null) {
         mCourseId = savedInstanceState.getInt("COURSE_ID", -1);
         mType = savedInstanceState.getInt("BUNDLE_TYPE", -1);
      }

      // Runs before the adapter is created, so the adapter starts with the filled list.
      getData();

      // Setup Recycler and Adapter
      mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
      mRecyclerView.setHasFixedSize(true);
      mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
      mAdapter = new SpeakersAdapter(getActivity(), mSpeakers);
      mAdapter.setListener(this);
      mRecyclerView.setAdapter(mAdapter);
   }

   private void getData() {
      Realm realm = Realm.getDefaultInstance();
      Course course;

      // A positive id that matches no course also leaves course null, which falls back to the
      // event-wide list.
      if (mCourseId > 0) {
         course = realm.where(Course.class).equalTo("id", mCourseId).findFirst();
      }
      else {
         course = null;
      }

      RealmResults<Speaker> speakers;
      if (course == null) {
         int currentEventId = Utils.getEventIdFromShared(mActivity);
         // The event id comes from Utils.getEventIdFromShared, and the speakers are sorted by name
         // in ascending order.
         speakers = realm.where(Speaker.class).equalTo("event_id", currentEventId).findAll().sort("name", Sort.ASCENDING);
      }
      else {
         // Type 1 lists the course moderators instead of its speakers
         RealmList<RealmString> speakerIds;
         if (mType == 1)
            speakerIds = course.realmGet$moderators();
         else
            speakerIds = course.realmGet$speakers();

         // The ids are stored as strings and parsed here, for example ["4", "17"] becomes {4, 17}.
         // Integer.valueOf throws NumberFormatException on a non-numeric entry.
         Integer[] ids = new Integer[speakerIds.size()];
         for (int i = 0; i < speakerIds.size(); i++) {
            ids[i] = Integer.valueOf(speakerIds.get(i).realmGet$value());
         }

         // The result is ordered by name, not by the order of the course's id list.
         speakers = realm.where(Speaker.class).in("id", ids).findAll().sort("name", Sort.ASCENDING);

      }

      mSpeakers.clear();
      if (speakers != null) mSpeakers.addAll(speakers);
      realm.close();
   }

   @Override
   public void onItemClick(View view, int position) {
      // The speaker and its color are read from tags on the clicked row. A row without a speaker
      // tag is ignored.
      Speaker speaker = (Speaker) view.getTag(R.id.tag_speaker);
      int color = (int) view.getTag(R.id.tag_color);

      if (speaker == null) return;

      // The row's image view is passed to the host along with the speaker id, the color and the
      // current course id.
      View sharedView = view.findViewById(R.id.imageView);
      mInterface.onSpeakerSelected(sharedView, speaker.realmGet$id(), color, mCourseId);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.menu_speakers_search, menu);

      AppCompatSearchView searchView = (AppCompatSearchView) menu.findItem(R.id.menu_search).getActionView();
      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
         @Override
         public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView default; filtering already
            // happens as the text changes.
            return false;
         }

         @Override
         public boolean onQueryTextChange(String newText) {
            // The length is never negative, so every change, including clearing the field, is
            // passed to the adapter's filter.
            if (newText.length() >= 0) {
               mAdapter.getFilter().filter(newText);
            }

            return false;
         }
      });

      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      return super.onOptionsItemSelected(item);
   }
}
