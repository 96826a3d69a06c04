/*
 * Fills a RecyclerView with a speaker's social entries, each row showing an icon for its type and
 * the entry's value. The adapter keeps a reference to the caller's list rather than copying it.
 * Each row forwards taps to an optional ItemClickListener together with the row's adapter
 * position. Binding also tags each row view with its SpeakerSocial, so a listener can read the
 * bound item straight from the clicked view.
 */
package re.touchwa.eventup.speakers.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.IconicsTextView;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.objects.SpeakerSocial;

public class SpeakerSocialsAdapter extends RecyclerView.Adapter<SpeakerSocialsAdapter.ViewHolder> {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ArrayList<SpeakerSocial> mSocials = new ArrayList<>();
	private ItemClickListener mListener = null;

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private RelativeLayout relativeLayout;
		private IconicsTextView icon;
		private TextView socialValue;

		public ViewHolder(View itemView) {
			super(itemView);
			this.relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
			this.icon = (IconicsTextView) itemView.findViewById(R.id.icon);
			this.socialValue = (TextView) itemView.findViewById(R.id.socialValue);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The listener is optional, so taps that arrive before setListener is called are
			// ignored.
			if (mListener != null) {
				mListener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	public SpeakerSocialsAdapter(Context c, ArrayList<SpeakerSocial> socials) {
		mContext = c;
		mInflater = LayoutInflater.from(c);
		mSocials = socials;
	}

	// allows clicks events to be caught
	public void setListener(ItemClickListener itemClickListener) {
		this.mListener = itemClickListener;
	}

	@Override
	public SpeakerSocialsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View cardViewSpeakerSocial = mInflater.inflate(R.layout.list_speaker_social_item, parent, false);
		return new SpeakerSocialsAdapter.ViewHolder(cardViewSpeakerSocial);
	}

	@Override
	public void onBindViewHolder(SpeakerSocialsAdapter.ViewHolder holder, int position) {
		holder.itemView.getResources();

		// Reads the holder's current adapter position rather than the position argument, and uses
		// it both to index the list and to set the row layout's position.
		int itemPosition = holder.getAdapterPosition();
		SpeakerSocial currentSocial = mSocials.get(itemPosition);

		// Only TWITTER and LINKEDIN set the icon text, and for any other type the icon view keeps
		// whatever text it already had.
		switch (currentSocial.socialType) {
			case TWITTER:
				holder.icon.setText("{faw-twitter}");
				break;
			case LINKEDIN:
				holder.icon.setText("{faw-linkedin}");
				break;
		}

		holder.socialValue.setText(currentSocial.value);
		holder.relativeLayout.setPosition(itemPosition);

		// Stores the bound item on the view under R.id.tag_item so click handling can fetch it
		// without indexing the list.
		holder.itemView.setTag(R.id.tag_item, currentSocial);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the RecyclerView shows no rows instead of failing.
		if (mSocials == null) {
			return 0;
		} else {
			return mSocials.size();
		}
	}
}
