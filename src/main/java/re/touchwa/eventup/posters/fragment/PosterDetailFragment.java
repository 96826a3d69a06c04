/*
 * Shows one poster, found by the id in its arguments: title, number, city, a list of author names,
 * a list of speakers loaded from Realm, and a download button when the poster has a document. The
 * id and title come from setArguments and are saved to and restored from the instance state under
 * the same keys. A missing id, or an id with no stored poster, finishes the host activity. Tapping
 * a speaker row tells the host through PosterDetailInterface. The download button calls
 * Utils.requestFileOpen with this fragment as the Closure, and exec posts an OpenFileIntent for a
 * downloaded file.
 */
package re.touchwa.eventup.posters.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.commons.events.OpenFileIntent;
import re.touchwa.eventup.customviews.AppCompatButton;
import re.touchwa.eventup.customviews.ExpandableRecyclerView;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Poster;
import re.touchwa.eventup.models.Speaker;
import re.touchwa.eventup.models.Tile;
import re.touchwa.eventup.objects.PosterObject;
import re.touchwa.eventup.objects.PosterType;
import re.touchwa.eventup.posters.adapters.PosterObjectsAdapter;
import re.touchwa.eventup.posters.interfaces.PosterDetailInterface;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Utils;

public class PosterDetailFragment extends TWRFragment implements View.OnClickListener, ItemClickListener, Closure {
    private PosterDetailInterface mInterface = null;
    private MaterialDialog mDialog = null;

    /**
     * -1 means no poster was given, and onViewCreated finishes the activity on it.
     */
    private int mPosterId = -1;
    private String mPosterTitle = "";
    private Poster mPoster = null;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // These keys must match those written in onSaveInstanceState and read in onViewCreated.
        this.mPosterId = args.getInt("BUNDLE_ID", -1);
        this.mPosterTitle = args.getString("TITLE", "");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("BUNDLE_ID", this.mPosterId);
        outState.putString("TITLE", this.mPosterTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof PosterDetailInterface) {
            this.mInterface = (PosterDetailInterface) context;
        } else {
            // Attaching to a host that does not implement the interface fails at once.
            throw (new IllegalStateException("Activity must implement PosterDetailInterface."));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so later callbacks, which check for null, stop calling a detached host.
        this.mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poster_detail, container, false);
        return (view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state, when present, overrides the values taken from the arguments.
        if (savedInstanceState != null) {
            this.mPosterId = savedInstanceState.getInt("BUNDLE_ID", -1);
            this.mPosterTitle = savedInstanceState.getString("TITLE", "");
        }

        if (this.mPosterId == -1) {
            getActivity().finish();
            return;
        }

        if (this.getDataFromDb() == false) {
            getActivity().finish();
            return;
        }

        this.bindView(view);
    }

    private boolean getDataFromDb() {
        Realm realm = Realm.getDefaultInstance();
        // findFirst returns null when no poster has this id, which makes the method return false.
        this.mPoster = realm.where(Poster.class).equalTo("id", this.mPosterId).findFirst();
        realm.close();
        return (this.mPoster != null);
    }

    private void bindView(View view) {
        TextView posterTitle = (TextView) view.findViewById(R.id.posterTitle);
        TextView posterNumber = (TextView) view.findViewById(R.id.posterNumber);
        TextView speakersHeader = (TextView) view.findViewById(R.id.speakersHeader);

        TextView posterCity = (TextView) view.findViewById(R.id.posterCity);
        AppCompatButton button = (AppCompatButton) view.findViewById(R.id.btnDownload);
        ExpandableRecyclerView authorsRecyclerView = (ExpandableRecyclerView) view.findViewById(R.id.authorsRecyclerView);
        ExpandableRecyclerView speakersRecyclerView = (ExpandableRecyclerView) view.findViewById(R.id.speakersRecyclerView);

        posterTitle.setText(this.mPoster.realmGet$title());
        posterNumber.setText(String.format(getString(R.string.POSTERS_number), String.valueOf(this.mPoster.realmGet$number())));
        posterCity.setText(this.mPoster.realmGet$city());

        speakersHeader.setText(this.getSpeakersLabelFromTiles());
        this.bindListViews(authorsRecyclerView, this.mPoster.realmGet$authors(), PosterType.AUTHORS);
        this.bindListViews(speakersRecyclerView, this.mPoster.realmGet$speakers(), PosterType.SPEAKERS);


        // trim() makes a blank document hide the button just as an empty one does.
        if (TextUtils.isEmpty(this.mPoster.realmGet$document().trim()) == true) {
            button.setVisibility(View.GONE);
        } else {
            button.setOnClickListener(this);
        }
    }

    /**
     * value is comma-separated. For authors, "Ada Lovelace, Alan Turing" gives two rows with
     * trimmed names and no speaker. For speakers, "3,7" loads speakers 3 and 7 as rows. Blank
     * entries, such as those of an empty value, are skipped.
     */
    public void bindListViews(ExpandableRecyclerView recyclerView, String value, PosterType posterType) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setExpanded(true);

        String[] array = value.split(",");
        ArrayList<PosterObject> data = new ArrayList<>();

        if (posterType == PosterType.AUTHORS) {
            for (String name : array) {
                if (name.trim().isEmpty()) continue;
                // Author rows carry no subtitle and a null speaker, so PosterObjectsAdapter shows
                // an initials badge and a click on them does nothing.
                PosterObject item = new PosterObject(posterType, name.trim(), "", null);
                data.add(item);
            }
        } else if (posterType == PosterType.SPEAKERS) {
            Realm realm = Realm.getDefaultInstance();
            ArrayList<Integer> ids = new ArrayList<>();
            for (String id : array) {
                // Each entry must be a plain integer with no spaces: "3, 7" throws
                // NumberFormatException.
                if (!id.trim().isEmpty()) ids.add(Integer.valueOf(id));
            }
            // Ids with no stored speaker give no row, and a repeated id gives one row. No id
            // matches only id -1, so no in() with zero values is added.
            RealmResults realmResults = ids.isEmpty() ? realm.where(Speaker.class).equalTo("id", -1).findAll()
                    : realm.where(Speaker.class).in("id", ids.toArray(new Integer[0])).findAll();
            // Rows follow the order of the query results, which need not match the order of the
            // ids in value.
            for (Object object : realmResults) {
                Speaker speaker = (Speaker) object;
                // getFullName and the title must be non-null here since both are trimmed. The
                // title becomes the row subtitle.
                PosterObject item = new PosterObject(posterType, speaker.getFullName().trim(), speaker.realmGet$title().trim(), speaker);
                data.add(item);
            }
            realm.close();
        }

        // Each call builds its own row list and adapter, so the two recycler views keep separate
        // rows while both report clicks to this fragment.
        PosterObjectsAdapter adapter = new PosterObjectsAdapter(this.mActivity, data);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    private String getSpeakersLabelFromTiles() {
        // Uses the name of the setup tile for the speakers feature when one exists, so the header
        // matches that tile, and otherwise falls back to the default menu string.
        Tile tile = Utils.getTileFromSetupWithFeature(this.mSetup, "speakers");
        if (tile != null) {
            return (tile.realmGet$name());
        } else {
            return (getString(R.string.MENU_speakers));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The row object and color come from the tags set in
        // PosterObjectsAdapter.onBindViewHolder. The position argument is not used.
        Object object = view.getTag(R.id.tag_item);
        if (object instanceof PosterObject) {
            PosterObject posterObject = (PosterObject) object;
            int color = (int) view.getTag(R.id.tag_color);

            // Only speaker rows respond, because author rows have no speaker to open.
            if (posterObject.posterType == PosterType.SPEAKERS) {
                View imageView = view.findViewById(R.id.imageView);

                if (this.mInterface != null) {
                    // Passes the row's image view, its badge color and -1 to the host along with
                    // the speaker id.
                    this.mInterface.onSpeakerSelected(imageView, posterObject.speaker.realmGet$id(), color, -1);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btnDownload:
                // The trimmed document string goes to Utils.requestFileOpen, with this fragment
                // passed as its Closure.
                Utils.requestFileOpen(this.mActivity, this, this.mPoster.realmGet$document().trim());
                break;
        }
    }

    @Override
    public void exec(String identifier, Object object, boolean error) {
        // Returns early when the fragment is no longer attached to an activity.
        if (getActivity() == null)
            return;
        try {
            // Any exception from dismissing the dialog is swallowed, so the result is still
            // handled.
            mDialog.dismiss();
        } catch (Exception e) {
        }
        // On error nothing is opened.
        if (error == true) {
            return;
        }
        // Only a File from the identifier TWRFileDownloader, compared ignoring case, is opened, by
        // posting an OpenFileIntent with its file Uri on the default EventBus.
        if (identifier.equalsIgnoreCase("TWRFileDownloader") && object instanceof File) {
            File parceledFile = (File) object;
            EventBus.getDefault().post(new OpenFileIntent(Uri.parse(Uri.fromFile(parceledFile).toString())));
        }
    }
}
