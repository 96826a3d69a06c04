/*
 * Binds notifications to RecyclerView rows, showing each one's date text and its message with web
 * URLs made clickable. The adapter reads the very list it was given, so the owner changes that
 * list in place and then calls a notify method. Row taps and link taps both go to the one
 * NotificationClickListener set through setListener; with none set, both are ignored.
 */
package re.touchwa.eventup.notifications.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.notifications.interfaces.NotificationClickListener;
import re.touchwa.eventup.objects.Notification;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<Notification> mNotifications = new ArrayList<>();
    private NotificationClickListener mListener = null;
    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;

    /**
     * Keeps the given list reference, not a copy, so later changes the caller makes to it show up
     * after a notify call.
     */
    public NotificationsAdapter(Context context, ArrayList<Notification> notifications) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mNotifications = notifications;
    }

    public void setListener(NotificationClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_notifications_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.getResources();
        // The holder's current adapter position is used both for the lookup and as the row's
        // stored index.
        int index = holder.getAdapterPosition();

        Notification notification = mNotifications.get(index);
        DateUtils.getRelativeTimeSpanString(notification.publicationDate * 1000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
        holder.notificationDate.setText(notification.date);
        holder.notificationMessage.setText(notification.message);
        // Turns web URLs in the message into links; a tapped link's URL goes to the listener, and
        // returning true reports the click as handled even when no listener is set.
        BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, holder.notificationMessage).setOnLinkClickListener((textView, url) -> {
            if (mListener != null) {
                mListener.onNotificationUrlClick(url);
            }
            return true;
        });

        holder.relativeLayout.setPosition(index);
        // Stores the notification on the row view under tag_item so code holding only the view can
        // get back its item.
        holder.itemView.setTag(R.id.tag_item, notification);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        if (mNotifications == null) {
            return 0;
        }
        return mNotifications.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout relativeLayout;
        private TextView notificationDate;
        private TextView notificationMessage;

        public ViewHolder(View itemView) {
            super(itemView);

            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            notificationDate = itemView.findViewById(R.id.notificationDate);
            notificationMessage = itemView.findViewById(R.id.notificationMessage);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
