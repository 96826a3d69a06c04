/*
 * Adapts a speaker list for a RecyclerView, showing each speaker's name, title and avatar. The
 * avatar is the square image loaded through Glide when a URL exists, and otherwise a round
 * drawable of the speaker's initials colored by ColorGenerator. The adapter holds two lists:
 * mOriginal keeps every speaker and mSpeakers holds what is shown. getFilter rebuilds mSpeakers
 * from mOriginal by a case-insensitive substring match on name or surname. Binding tags each row
 * with its speaker and avatar color so click handlers can read both.
 */
package re.touchwa.eventup.speakers.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Speaker;

public class SpeakersAdapter extends RecyclerView.Adapter<SpeakersAdapter.ViewHolder> {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	/**
	 * Both lists are filled by the constructor from the caller's list, so later changes to that
	 * list are not reflected here.
	 */
	private ArrayList<Speaker> mOriginal = new ArrayList<>();
	private ArrayList<Speaker> mSpeakers = new ArrayList<>();
	private ItemClickListener mListener = null;
	/**
	 * ColorGenerator maps the same key to the same color, so a given set of initials always gets
	 * one color.
	 */
	private ColorGenerator mGenerator = ColorGenerator.MATERIAL;

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private RelativeLayout relativeLayout;
		private ImageView imageView;
		private TextView speakerName;
		private TextView speakerTitle;

		public ViewHolder(View itemView) {
			super(itemView);

			this.relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
			this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
			this.speakerName = (TextView) itemView.findViewById(R.id.speakerName);
			this.speakerTitle = (TextView) itemView.findViewById(R.id.speakerTitle);

			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	public SpeakersAdapter(Context c, ArrayList<Speaker> speakers) {
		mContext = c;
		mInflater = LayoutInflater.from(c);

		mOriginal.addAll(speakers);
		mSpeakers.addAll(speakers);
	}

	// allows clicks events to be caught
	public void setListener(ItemClickListener itemClickListener) {
		this.mListener = itemClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View cardViewSpeaker = mInflater.inflate(R.layout.list_speaker_item, parent, false);
		return new ViewHolder(cardViewSpeaker);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.itemView.getResources();

		int itemPosition = holder.getAdapterPosition();
		Speaker currentSpeaker = mSpeakers.get(itemPosition);

		holder.speakerName.setText(currentSpeaker.getFullName());
		holder.speakerTitle.setText(currentSpeaker.realmGet$title());

		// initials of name and surname, used for the fallback avatar and its color
		String initials = "";
		// If the name is present but the surname is null or too short, the exception is swallowed
		// and initials stays empty, while "Ada" with "Lovelace" yields "AL".
		try {
			if (!TextUtils.isEmpty(currentSpeaker.realmGet$name())) {
				initials = currentSpeaker.realmGet$name().substring(0, 1) +
						currentSpeaker.realmGet$surname().substring(0, 1);
			}
		} catch (Exception e) {
		}
		// The color is computed even when an image is loaded, because it is also stored as the
		// row's color tag.
		int colorPick = mGenerator.getColor(initials);

		String imageUrl = "";
		if (currentSpeaker.realmGet$image() != null) {
			imageUrl = currentSpeaker.realmGet$image().realmGet$square();
		}
		// A speaker with an image object but an empty square URL still falls back to the initials
		// avatar.
		if (!TextUtils.isEmpty(imageUrl)) {
			Glide.with(holder.imageView.getContext())
					.load(imageUrl)
					.apply(new RequestOptions()
							.dontAnimate()
							.placeholder(R.drawable.circular_image)
							.error(R.drawable.circular_image))
					.into(holder.imageView);
		} else {
			// Clearing cancels any Glide load still pending for this recycled view, so a late
			// image cannot replace the initials avatar.
			Glide.with(holder.imageView.getContext()).clear(holder.imageView);
			TextDrawable drawable = TextDrawable.builder()
					.beginConfig()
					.textColor(Color.WHITE)
					.endConfig()
					.buildRound(initials, colorPick);
			holder.imageView.setImageDrawable(drawable);
		}
		holder.relativeLayout.setPosition(itemPosition);

		holder.itemView.setTag(R.id.tag_speaker, currentSpeaker);
		// Makes the avatar color available to click handlers, which can pass it on alongside the
		// speaker.
		holder.itemView.setTag(R.id.tag_color, colorPick);
	}

	@Override
	public int getItemCount() {
		if (mSpeakers == null) {
			return 0;
		} else {
			return mSpeakers.size();
		}
	}

	/**
	 * Builds a new Filter on every call, and every instance changes the same mSpeakers list.
	 */
	public Filter getFilter() {
		Filter filter = new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Returns an empty result because the actual matching happens in publishResults,
				// which Filter runs on the UI thread.
				final Filter.FilterResults oReturn = new Filter.FilterResults();

				return oReturn;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				if (mOriginal == null) {
					mOriginal = new ArrayList<>();
					mOriginal.addAll(mSpeakers);
				}

				// Clears the shown list first so that each query replaces the previous results
				// instead of adding to them.
				mSpeakers.clear();

				if (constraint != null) {
					// For example, "an" matches the name "Anna" or the surname "Jordan", and an
					// empty query matches everyone because every string contains "".
					String query = constraint.toString();

					if (mOriginal != null && mOriginal.size() > 0) {
						for (Speaker s : mOriginal) {
							if (s.realmGet$name().toLowerCase().contains(query.toLowerCase()) ||
									s.realmGet$surname().toLowerCase().contains(query.toLowerCase())) {
								mSpeakers.add(s);
							}
						}
					}
				} else {
					// A null constraint restores the full list.
					mSpeakers.addAll(mOriginal);
				}
				// Refreshes every row because the filtered list can differ anywhere from the
				// previous one.
				notifyDataSetChanged();
			}
		};

		return filter;
	}
}
