/*
 * Binds chat messages to list rows, choosing an author layout or a default layout for each
 * message. Each row shows the sender's name, either the message text with emoticons or an attached
 * image loaded through Glide, a timestamp, and an avatar that is either loaded from a URL or drawn
 * from initials. The bubble background is tinted with theme colors looked up by name. Rows from
 * the "user" table show an admin label where the layout has one.
 */
package re.touchwa.eventup.chats.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.customviews.ADEmoticonTextView;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.emoticongifkeyboard.emoticons.EmoticonProvider;
import re.touchwa.eventup.emoticongifkeyboard.ios.IosEmoticonProvider;
import re.touchwa.eventup.models.chats.Message;
import re.touchwa.eventup.models.chats.MessageAuthor;
import re.touchwa.eventup.util.DateUtils;
import re.touchwa.eventup.util.Utils;

public class ChatMessagesAdapter extends RecyclerView.Adapter<ChatMessagesAdapter.ViewHolder> {
    private Context mContext =  null;
    private LayoutInflater mInflater = null;
    private ArrayList<Message> mMessages = new ArrayList<>();
    /**
     * Id of the current user; messages carrying this user id count as the user's own.
     */
    private int mUserId = 0;
    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;
    private EmoticonProvider mEmoticonProvider;

    public ChatMessagesAdapter(Context context, ArrayList<Message> messages, int userId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMessages = messages;
        mUserId = userId;
        mEmoticonProvider = IosEmoticonProvider.create();
    }

    @Override
    public int getItemViewType(int position) {
        Message message = mMessages.get(position);
        // Type 1 (author layout) needs a matching user id and a table other than "user", compared
        // ignoring case; for example, user id 7 with table "user" and mUserId 7 still gets type 0.
        return message.realmGet$userId() == mUserId && !message.realmGet$table().equalsIgnoreCase("user") ? 1 : 0;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both types share one ViewHolder class, so views missing from a layout are found as null.
        int layout = viewType == 1 ? R.layout.list_chat_message_author_item : R.layout.list_chat_message_item;
        View view = mInflater.inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each cell
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Message message = mMessages.get(i);
        mContext.getResources();
        MessageAuthor author = message.realmGet$author();
        String timeString = Utils.parseDateWithFormat(message.realmGet$date(), "HH:mm");
        // Today's messages show only hours and minutes; older ones also show the day and
        // abbreviated month, per the dd MMM HH:mm pattern.
        String timeMsg = !DateUtils.isToday(message.realmGet$date()) ? Utils.parseDateWithFormat(message.realmGet$date(), "dd MMM HH:mm") : timeString;

        viewHolder.message.setEmoticonProvider(mEmoticonProvider);
        // With no author the name shows "n/a" and the avatar shows the placeholder.
        viewHolder.fullname.setText(author != null ? author.realmGet$fullname() : "n/a");
        viewHolder.message.setText(message.realmGet$message());
        viewHolder.time.setText(timeMsg);
        // A non-empty file type means an attachment: the image is loaded and the text is hidden.
        // Otherwise the reverse holds, so a recycled row never keeps the other mode's visibility.
        if(!TextUtils.isEmpty(message.realmGet$fileType())) {
            Glide.with(mContext)
                    .asBitmap()
                    .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.img_gallery)
                        .error(R.drawable.img_gallery))
                    .load(message.realmGet$file())
                    .into(viewHolder.fileView);
            viewHolder.fileView.setVisibility(View.VISIBLE);
            viewHolder.message.setVisibility(View.GONE);
        } else {
            viewHolder.message.setVisibility(View.VISIBLE);
            viewHolder.fileView.setVisibility(View.GONE);
        }
        if(author != null) {
            // A non-empty avatar URL is loaded, with the placeholder shown while loading and on
            // error; otherwise initials are drawn as in the channel list.
            if (!TextUtils.isEmpty(author.realmGet$avatar())) {
                Glide.with(mContext)
                        .asBitmap()
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .placeholder(R.drawable.img_avatar_placeholder)
                                .error(R.drawable.img_avatar_placeholder))
                        .load(author.realmGet$avatar())
                        .into(viewHolder.avatar);
            } else {
                String text = author.realmGet$fullname().substring(0, 1);
                // The full split tests whether there are two words and supplies the two words
                // whose first letters form the initials.
                if (author.realmGet$fullname().trim().split(" +").length > 1) {
                    String[] split = author.realmGet$fullname().trim().split(" +");
                    text = split[0].substring(0, 1) + split[1].substring(0, 1);
                }
                // Colors come from the initials' hash, so a given set of initials always gets the
                // same color.
                int color = mGenerator.getColor(text);
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .textColor(Color.WHITE)
                        .toUpperCase()
                        .endConfig()
                        .buildRound(text, color);
                viewHolder.avatar.setImageDrawable(drawable);
            }
        } else {
            // Clearing cancels any pending load for this recycled view, so a previous author's
            // avatar cannot arrive after the placeholder is set.
            Glide.with(mContext).clear(viewHolder.avatar);
            viewHolder.avatar.setImageResource(R.drawable.img_avatar_placeholder);
        }

        // Expects the bubble background to be a layer list holding a gradient layer whose id is
        // cell_background.
        LayerDrawable layerDrawable = (LayerDrawable)viewHolder.chatBox.getBackground();
        GradientDrawable gradientDrawable = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.cell_background);
        Integer colorAccent = TWRApplication.getColorByName(mContext, "colorAccent");
        Integer endColor = TWRApplication.getColorByName(mContext, "listColorOdd");
        // Own messages take the accent color and others take listColorOdd; if the needed color is
        // not found, the background is left as it was.
        if(getItemViewType(i) == 1 && colorAccent != null) {
            gradientDrawable.setColor(colorAccent);
            viewHolder.chatBox.setBackground(layerDrawable);
        } else if(getItemViewType(i) == 0 && endColor != null) {
            gradientDrawable.setColor(endColor);
            viewHolder.chatBox.setBackground(layerDrawable);
        }
        // Only layouts that contain an admin view show the label, and only for messages whose
        // table is "user".
        if(viewHolder.admin != null) {
            if(message.realmGet$table().equalsIgnoreCase("user")) {
                viewHolder.admin.setVisibility(View.VISIBLE);
            } else {
                viewHolder.admin.setVisibility(View.GONE);
            }
        }

        // The tag gives code holding the row view the bound message.
        viewHolder.itemView.setTag(message);
    }

    // total number of cells
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mMessages == null ? 0 : mMessages.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public RelativeLayout relativeLayout;
        public android.widget.RelativeLayout chatBox;
        public TextView fullname;
        public ADEmoticonTextView message;
        public TextView time;
        public AppCompatImageView avatar;
        public AppCompatImageView fileView;
        public TextView admin;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            chatBox = itemView.findViewById(R.id.chatBox);
            fullname = itemView.findViewById(R.id.fullname);
            message = itemView.findViewById(R.id.message);
            time = itemView.findViewById(R.id.time);
            admin = itemView.findViewById(R.id.admin);
            fileView = itemView.findViewById(R.id.fileView);
            avatar = itemView.findViewById(R.id.avatar);

            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long click unconsumed.
            return false;
        }
    }
}
