/*
 * Lists the replies of one poll as checkable rows and tracks which positions are selected. The
 * poll's type decides the row layout: type 1 gets a multiple-choice checkbox and any other type
 * gets a single-choice radio button. Selected positions are set from outside, decide each row's
 * checked state on bind, and are mapped back to reply ids by getSelectedIds. Clicks go to a
 * PollReplyInterface with the position, the current selection and the new checked state. Each
 * reply's percentage shows only after the user has replied.
 */
package re.touchwa.eventup.polls.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.CheckBox;
import re.touchwa.eventup.customviews.RadioButton;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.models.Poll;
import re.touchwa.eventup.models.Reply;
import re.touchwa.eventup.polls.interfaces.PollReplyInterface;

public class RepliesAdapter extends RecyclerView.Adapter<RepliesAdapter.ViewHolder>{

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private Poll mPoll = null;
    private ArrayList<Reply> mReplies = null;
    private PollReplyInterface mListener = null;
    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;
    /**
     * Holds adapter positions, not reply ids; it starts empty, meaning no row is checked.
     */
    private int[] mSelectedPositions = new int[]{};

    public RepliesAdapter(Context context, Poll poll, ArrayList<Reply> replies) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mPoll = poll;
        this.mReplies = replies;
        this.mSelectedPositions = new int[]{};
    }

    public void setListener(PollReplyInterface listener) {
        this.mListener = listener;
    }

    public void setSelectedPositions(int[] selectedPositions) {
        // The array is kept as given, not copied, so the caller's later changes to it show on the
        // next bind.
        this.mSelectedPositions = selectedPositions;
    }

    /**
     * Maps selected positions to reply ids in list order, not selection order: positions {2, 0}
     * give the id of reply 0, then the id of reply 2. The result has one slot per selected
     * position.
     */
    public int[] getSelectedIds() {
        int i = 0;
        int[] ids = null;
        if(this.mSelectedPositions.length == 0) {
            return new int[]{};
        } else {
            ids = new int[this.mSelectedPositions.length];
            for(int j = 0; j < mReplies.size(); j++) {
                for(Integer index : mSelectedPositions) {
                    if(j == index.intValue()) {
                        ids[i] = mReplies.get(index.intValue()).realmGet$id();
                        i++;
                    }
                }
            }
            return ids;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row of one poll shares the poll type as its view type; with no poll, the default
        // type is used.
        return this.mPoll == null ? super.getItemViewType(position) : this.mPoll.realmGet$pollType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = null;

        // Only type 1 gets the checkbox layout, while types such as 2 or 3 fall through to the
        // radio layout.
        if(viewType == 1) {
            rowView = this.mInflater.inflate(R.layout.list_reply_multiple_choice_item, parent, false);
        } else {
            rowView = this.mInflater.inflate(R.layout.list_reply_single_choice_item, parent, false);
        }
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Reply reply;

        holder.itemView.getResources();
        // Re-read from the holder so the reply matches the row's current adapter position.
        position = holder.getAdapterPosition();
        reply = mReplies.get(position);

        // "&#37;" renders as "%" after Html.fromHtml, so a statistic of 40 shows as "40%".
        holder.replyPercentage.setText(Html.fromHtml(String.format("%1$s&#37;", String.valueOf(reply.realmGet$statistic()))));

        // Each layout holds either a radio button or a checkbox; the radio is tried first, and the
        // reply text goes on whichever one exists.
        if(holder.replyRadio != null) {
            holder.replyRadio.setText(reply.realmGet$content());
        } else {
            if(holder.replyCheckbox != null) {
                holder.replyCheckbox.setText(reply.realmGet$content());
            }
        }

        // Both branches are needed because a recycled row keeps the visibility from its last bind.
        if(!this.mPoll.realmGet$userReply()) {
            holder.replyPercentage.setVisibility(View.GONE);
        } else {
            holder.replyPercentage.setVisibility(View.VISIBLE);
        }

        // Checked state is set on every bind for the same reason, so a recycled row does not keep
        // another reply's check.
        setSelectedInBaseOfPosition(position, holder);
        holder.relativeLayout.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return mReplies == null ? 0 : mReplies.size();
    }

    /**
     * Checks the row's control if its position is in the selection and unchecks it otherwise,
     * including when nothing is selected; selection {1, 3} checks rows 1 and 3 only.
     */
    private void setSelectedInBaseOfPosition(int position, ViewHolder holder) {
        if(mSelectedPositions.length == 0) {
            if(holder.replyRadio != null) {
                holder.replyRadio.setChecked(false);
            } else {
                if(holder.replyCheckbox != null) {
                    holder.replyCheckbox.setChecked(false);
                }
            }
        } else {
            // The int array is boxed into a list so contains can test the position.
            List<Integer> positions = new ArrayList<>();
            for(int i = 0; i < mSelectedPositions.length; i++) {
                positions.add(mSelectedPositions[i]);
            }
            if(positions.contains(position)) {
                if(holder.replyRadio != null) {
                    holder.replyRadio.setChecked(true);
                } else {
                    if(holder.replyCheckbox != null) {
                        holder.replyCheckbox.setChecked(true);
                    }
                }
            } else {
                if(holder.replyRadio != null) {
                    holder.replyRadio.setChecked(false);
                } else {
                    if(holder.replyCheckbox != null) {
                        holder.replyCheckbox.setChecked(false);
                    }
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout relativeLayout;

        private RadioButton replyRadio;

        private CheckBox replyCheckbox;

        private TextView replyPercentage;

        public ViewHolder(View view) {
            super(view);

            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);

            replyCheckbox = (CheckBox)view.findViewById(R.id.replyCheckbox);

            replyRadio = (RadioButton)view.findViewById(R.id.replyRadio);

            replyPercentage = (TextView) view.findViewById(R.id.replyPercentage);

            // Only the control that exists gets the listener, so onClick receives that control as
            // its view.
            if (replyRadio != null) {
                replyRadio.setOnClickListener(this);
            } else {
                if(replyCheckbox != null) {
                    replyCheckbox.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View view) {
            if(mListener!=null) {
                // The cast to Checkable holds because the listener is set only on the radio button
                // or checkbox. isChecked reports the state after the click toggled it, and
                // mSelectedPositions is passed as it stands, before any update.
                mListener.onItemClick(view, getAdapterPosition(), mSelectedPositions, ((Checkable)view).isChecked());
            }
        }
    }
}
