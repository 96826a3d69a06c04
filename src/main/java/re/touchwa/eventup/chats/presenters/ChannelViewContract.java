/*
 * Pairs a chat channel screen with its presenter: the view shows spinners and message lists and
 * supplies the channel, its id, the user and a context, while the presenter sends messages and
 * loads the channel.
 */
package re.touchwa.eventup.chats.presenters;

import android.content.Context;

import java.util.List;

import re.touchwa.eventup.commons.TWRContract;
import re.touchwa.eventup.models.Participant;
import re.touchwa.eventup.models.chats.Channel;
import re.touchwa.eventup.models.chats.Message;

public interface ChannelViewContract {
    interface View extends TWRContract.View<Presenter> {
        void showLoading(boolean loading);
        void showDialogLoading(boolean loading);
        void loadChannel(List<Message> messages);
        void setListeners();
        Channel getChannel();
        int getChannelId();
        Participant getUser();
        void clearEditText();
        /**
         * A null return makes the presenter drop any request result.
         */
        Context getViewContext();
    }

    interface Presenter extends TWRContract.Presenter {
        void sendMessage(String message);
        void loadChannel(boolean force);
    }
}
