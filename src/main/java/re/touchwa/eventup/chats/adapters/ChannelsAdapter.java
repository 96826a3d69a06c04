/*
 * Binds a list of channels to list rows. Each row shows the channel name, the last message text
 * rendered through an emoticon provider, a time, and a round avatar drawn from colored initials.
 * The adapter keeps the list reference it is given, so the caller changes that list and then
 * notifies the adapter. Row clicks go through the view holder to the optional listener set with
 * setListener.
 */
package re.touchwa.eventup.chats.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.ADEmoticonTextView;
import re.touchwa.eventup.customviews.ImageView;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.emoticongifkeyboard.emoticons.EmoticonProvider;
import re.touchwa.eventup.emoticongifkeyboard.ios.IosEmoticonProvider;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.chats.Channel;
import re.touchwa.eventup.util.Utils;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {
    private Context mContext =  null;
    private LayoutInflater mInflater = null;
    private ArrayList<Channel> mChannels = new ArrayList<>();
    private ItemClickListener mListener = null;
    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;
    /**
     * One provider, created with the adapter, is shared by every row's subtitle view.
     */
    private EmoticonProvider mEmoticonProvider;

    public ChannelsAdapter(Context context, ArrayList<Channel> channels) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mChannels = channels;
        mEmoticonProvider = IosEmoticonProvider.create();
    }

    public void setListener(ItemClickListener listener){
        mListener = listener;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_channel_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each cell
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Channel channel = mChannels.get(i);
        mContext.getResources();
        viewHolder.subTitle.setEmoticonProvider(mEmoticonProvider);
        // When the channel has no last message, both subtitle and time are blanked so a recycled
        // row does not keep another channel's values.
        JSONObject lastMessage = Channel.getLastMessageAsJsonObject(channel);
        viewHolder.title.setText(channel.realmGet$name());
        String timeString = null;
        String lastMessageText;

        if(lastMessage != null) {
            lastMessageText = lastMessage.optString("message");
            // The time shown comes from the channel's own date, formatted as hours and minutes.
            timeString = Utils.parseDateWithFormat(channel.realmGet$date(), "HH:mm");
            viewHolder.subTitle.setText(lastMessageText);
            viewHolder.time.setText(timeString);
        } else {
            viewHolder.subTitle.setText("");
            viewHolder.time.setText("");
        }

        // Initials are the first character by default, or the first letters of the first two
        // words. For example, "Team   Alpha" trims and splits on runs of spaces into Team and
        // Alpha, giving TA; a one-word name "events" gives e, and the drawable upper-cases either
        // result.
        String text = channel.realmGet$name().substring(0, 1);
        if(channel.realmGet$name().trim().split(" +").length > 1) {
            String[] split = channel.realmGet$name().trim().split(" +");
            text = split[0].substring(0, 1) + split[1].substring(0, 1);
        }
        // The MATERIAL generator picks a color from the key's hash, so the same initials always
        // get the same color.
        int color = mGenerator.getColor(text);
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .textColor(Color.WHITE)
                .toUpperCase()
                .endConfig()

                .buildRound(text, color);
        viewHolder.imageView.setImageDrawable(drawable);
        // The count badge is hidden on every row.
        viewHolder.numberContainer.setVisibility(View.GONE);
        // The tag lets code holding the row view read the bound channel.
        viewHolder.itemView.setTag(channel);
    }

    // total number of cells
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mChannels == null ? 0 : mChannels.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout numberContainer;
        public ImageView imageView;
        public TextView title;
        public ADEmoticonTextView subTitle;
        public TextView time;
        public TextView number;

        public ViewHolder(View itemView) {
            super(itemView);
            numberContainer = itemView.findViewById(R.id.numberContainer);
            imageView = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.subTitle);
            time = itemView.findViewById(R.id.time);
            number = itemView.findViewById(R.id.number);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored until a listener is set; the position passed is the holder's
            // adapter position at click time.
            if(mListener!=null){
                mListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
