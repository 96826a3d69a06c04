/*
 * Binds a list of Comment objects to RecyclerView rows, each showing the author name, the trimmed
 * text, a date and an avatar. The avatar is loaded by Glide from the author's avatar address when
 * there is one; otherwise it is drawn as a coloured circle of initials. The adapter keeps the list
 * it is given, so the owner fills or clears that list and then notifies the adapter. Rows written
 * by the signed-in user show an action view that opens a popup menu, and each menu click reaches
 * the listener from setListener together with that row's comment.
 */
package re.touchwa.eventup.commons.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.OnPopupMenuItemClickListener;
import re.touchwa.eventup.models.Author;
import re.touchwa.eventup.models.Comment;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Replaced by the caller's list in the constructor, so later changes the caller makes to that
     * list show up here after a notify call; getItemCount treats a null list as empty.
     */
    private ArrayList<Comment> mComments = new ArrayList<>();
    private OnPopupMenuItemClickListener mListener = null;
    /**
     * getColor picks a palette colour from its key, so equal initials always get the same colour
     * across rows.
     */
    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;

    public CommentsAdapter(Context context, ArrayList<Comment> comments) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mComments = comments;
    }

    /**
     * Until this is called, menu clicks are dropped by the null check in showPopupMenu.
     */
    public void setListener(OnPopupMenuItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public CommentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_gallery_comment_item, parent, false);
        return new CommentsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentsAdapter.ViewHolder holder, final int position) {
        holder.itemView.getResources();
        // The holder's current adapter position is used instead of the position argument, both to
        // pick the comment and to tag the row layout.
        final int currentPosition = holder.getAdapterPosition();
        final Comment comment = mComments.get(currentPosition);
        final Author author = comment.realmGet$author();
        Calendar cal = Calendar.getInstance();
        // createdAt is parsed with an ISO pattern ending in a literal Z, and the resulting millis
        // drive both the today test and the long-date format.
        cal.setTime(Utils.parseDateTimeFromFormat(comment.realmGet$createdAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        String mDate = "";
        // A comment from today shows its stored date string, while older ones show the day and
        // full month name; for example, a comment from 3 March shows "03 March".
        if (DateUtils.isToday(cal.getTimeInMillis())) {
            mDate = comment.realmGet$date();
        } else {
            mDate = Utils.parseDateTimeFromFormat(cal.getTimeInMillis(), "dd MMMM");
        }
        holder.authorText.setText(comment.getFullName());
        holder.contentText.setText(comment.realmGet$content().trim());
        holder.dateText.setText(mDate);
        String initials = "";
        // An empty or null surname leaves only the first initial. If reading the name fails, the
        // catch leaves initials as "".
        try {
            if (!TextUtils.isEmpty(author.realmGet$name())) {
                initials = author.realmGet$name().substring(0, 1);
                if (!TextUtils.isEmpty(author.realmGet$surname())) {
                    initials += author.realmGet$surname().substring(0, 1);
                }
            }
        } catch (Exception exc) {
        }
        // The colour is computed for every row but is only drawn when there is no avatar image.
        int color = mGenerator.getColor(initials);
        String avatar = "";
        if (!TextUtils.isEmpty(author.realmGet$avatar())) {
            avatar = author.realmGet$avatar();
        }
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(holder.authorAvatar.getContext())
                    .load(avatar)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.circular_image)
                            .error(R.drawable.circular_image))
                    .into(holder.authorAvatar);
        } else {
            // The clear cancels any Glide load still pending on this recycled view, so an earlier
            // row's image can't arrive later and replace the initials drawable.
            Glide.with(holder.authorAvatar.getContext()).clear(holder.authorAvatar);
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .endConfig()
                    .buildRound(initials, color);
            holder.authorAvatar.setImageDrawable(drawable);
        }
        // The user id from SessionManager is parsed with Integer.valueOf, so a non-numeric id
        // throws here. Both branches reset the click listener because holders are recycled;
        // without setting it to null, a reused row could still open the menu for an earlier
        // comment.
        if (comment.isAuthor(Integer.valueOf(SessionManager.getInstance(mContext).getUserId()))) {
            holder.userActions.setVisibility(View.VISIBLE);
            holder.userActions.setOnClickListener(v -> showPopupMenu(holder.userActions, comment));
        } else {
            holder.userActions.setVisibility(View.GONE);
            holder.userActions.setOnClickListener(null);
        }
        // Hands the row its adapter index through the custom RelativeLayout.
        holder.relativeLayout.setPosition(currentPosition);
        holder.itemView.setTag(R.id.tag_item, comment);
    }

    @Override
    public int getItemCount() {
        if (mComments == null) {
            return 0;
        }
        return mComments.size();
    }

    /**
     * Looks up every child view once when a row is inflated, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        AppCompatImageView authorAvatar;
        TextView authorText, contentText, dateText, userActions;

        public ViewHolder(View view) {
            super(view);
            relativeLayout = view.findViewById(R.id.relativeLayout);
            authorAvatar = view.findViewById(R.id.authorAvatar);
            authorText = view.findViewById(R.id.authorText);
            contentText = view.findViewById(R.id.contentText);
            dateText = view.findViewById(R.id.dateText);
            userActions = view.findViewById(R.id.userActions);
        }
    }

    private void showPopupMenu(View view, final Comment comment) {
        PopupMenu popup = new PopupMenu(mContext, view);
        // The listener receives the menu item together with the comment captured when the row was
        // bound; false tells PopupMenu the click was not consumed here.
        popup.setOnMenuItemClickListener(item -> {
            if (mListener != null) {
                mListener.onMenuItemClick(item, comment);
            }
            return false;
        });
        popup.inflate(R.menu.menu_author_actions);
        // Runs after inflate and before show, so the icons apply to the menu that is displayed.
        setForceShowIcon(popup);
        popup.show();
    }

    // Uses reflection on the popup's internal helper so that menu item icons are shown
    public static void setForceShowIcon(PopupMenu popupMenu) {
        // Searches PopupMenu's declared fields for the one named mPopup, makes it accessible and
        // calls setForceShowIcon(true) on the helper it holds. If the field is missing or any
        // reflective step throws, the Throwable is printed and the menu shows without icons.
        try {
            for (Field field : popupMenu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // Class.forName on the object's own class name gives its runtime class, so
                    // getMethod finds a public setForceShowIcon declared there or inherited.
                    Class<?> helperClass = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = helperClass.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
