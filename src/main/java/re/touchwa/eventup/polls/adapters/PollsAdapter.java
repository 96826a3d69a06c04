/*
 * Shows a list of polls as rows, each with a title, a date range and an icon picked by poll type.
 * The caller supplies the list and may supply an ItemClickListener. A row click is forwarded to
 * that listener with the row's current adapter position. Each bound row also carries its Poll as a
 * view tag, so click handlers can read it back without the list.
 */
package re.touchwa.eventup.polls.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.IconicsTextView;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Poll;
import re.touchwa.eventup.util.Utils;

public class PollsAdapter extends RecyclerView.Adapter<PollsAdapter.ViewHolder>{

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<Poll> mPolls = null;
    private ItemClickListener mListener = null;
    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;

    public PollsAdapter(Context context, ArrayList<Poll> polls) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mPolls = polls;
    }

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to the parent, because RecyclerView attaches them
        // itself.
        View rowView = this.mInflater.inflate(R.layout.list_poll_item, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Poll poll;
        String startDate, endDate;
        holder.itemView.getResources();

        // The position is re-read from the holder so the bound poll matches the row's current
        // place in the adapter.
        position = holder.getAdapterPosition();
        poll = mPolls.get(position);

        // Poll times are in seconds and are multiplied by 1000 to get milliseconds, so 1500000000
        // becomes 1500000000000 before formatting. The 1000L keeps the product in long range.
        startDate = Utils.parseDateTimeFromFormat(poll.realmGet$startDate() * 1000L, "dd/MM/yyyy HH:mm");
        endDate = Utils.parseDateTimeFromFormat(poll.realmGet$endDate() * 1000L, "dd/MM/yyyy HH:mm");

        holder.pollTitle.setText(poll.realmGet$title());
        // Start and end are joined by a spaced dash, as "start - end".
        holder.pollDate.setText(String.format("%s - %s", startDate, endDate));

        // Type 1 gets a checked square, 2 a pencil and 3 a bullet list; any other value, including
        // 0 or a negative number, gets a checked circle.
        if(poll.realmGet$pollType() == 1){
            holder.pollIcon.setText("{faw-check-square-o}");
        }else{
            if(poll.realmGet$pollType() == 2){
                holder.pollIcon.setText("{faw-pencil}");
            }else{
                if(poll.realmGet$pollType() == 3){
                    holder.pollIcon.setText("{faw-list-ul}");
                }else{
                    holder.pollIcon.setText("{faw-check-circle-o}");
                }
            }
        }

        holder.relativeLayout.setPosition(position);
        // The Poll is stored under R.id.tag_item so a click handler can take it from the row view.
        holder.itemView.setTag(R.id.tag_item, poll);
    }

    @Override
    public int getItemCount() {
        return mPolls == null ? 0 : mPolls.size();
    }

    /**
     * Finds the row's views once per inflated row and handles clicks on the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout relativeLayout;

        private TextView pollTitle;

        private TextView pollDate;

        private IconicsTextView pollIcon;

        public ViewHolder(View view) {
            super(view);

            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);

            pollTitle = (TextView)view.findViewById(R.id.pollTitle);

            pollDate = (TextView) view.findViewById(R.id.pollDate);

            pollIcon = (IconicsTextView) view.findViewById(R.id.pollIcon);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored until setListener has supplied a listener.
            if(mListener!=null) {
                mListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
