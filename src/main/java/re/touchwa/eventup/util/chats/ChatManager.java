/*
 * Opens a Socket.IO connection to the chat server and relays its connect, disconnect, join,
 * message and error events to whichever presenter the latest getInstance call bound, on the main
 * thread. getInstance must run before connect or join, because both read the static context,
 * presenter and callback target it sets. join also needs connect to have run first, since it emits
 * on mSocket. Joining a channel does two things: it emits a socket "join" event and sends a
 * TWRChannelJoinRequest. disconnect drops the socket, so the next connect builds a fresh one.
 */
package re.touchwa.eventup.util.chats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.chats.presenters.ChannelViewContract;
import re.touchwa.eventup.chats.presenters.ChannelViewPresenter;
import re.touchwa.eventup.models.Participant;
import re.touchwa.eventup.requests.TWRChannelJoinRequest;
import re.touchwa.eventup.util.Utils;

/**
 * Process-wide singleton owning the socket. Presenter, view, context, callback target and user are
 * static and come from the latest caller.
 */
public class ChatManager {

    private static ChatManager mInstance = null;

    private static Context mContext;
    private static ChannelViewContract.View mView;
    private static ChannelViewPresenter mPresenter;
    private Socket mSocket = null;
    private static ChatsInterface mInterface;
    private static Participant mUser;

    private ChatManager() {}

    /**
     * Each call binds the calling presenter and its user, so the socket's callbacks reach the
     * chat screen opened last.
     */
    public static ChatManager getInstance(ChannelViewPresenter presenter, Participant user) {
        // A null presenter throws before any static field changes, so the previous binding stays
        // in place.
        if (presenter == null)
            throw new IllegalStateException("View must implement ChatsInterface.");

        if (mInstance == null)
            mInstance = new ChatManager();

        // The context is reached through the presenter's view, so that view must already be
        // attached. The presenter itself becomes the ChatsInterface callback target.
        mPresenter = presenter;
        mView = mPresenter.getView();
        mContext = mView.getViewContext();
        mInterface = mPresenter;
        mUser = user;

        return mInstance;
    }

    public void connect() throws URISyntaxException {
        // A socket left open by an earlier connect() is closed first, so no screen leaks one.
        disconnect();

        IO.Options options = new IO.Options();
        // forceNew makes a new manager instead of reusing a cached one, so a socket closed by
        // disconnect() is never handed back. With reconnection set, the client retries on its own
        // after the link drops.
        options.forceNew = true;
        options.reconnection = true;
        options.secure = true;
        // A malformed CHAT_URL resource makes IO.socket throw URISyntaxException, which connect
        // passes on to its caller.
        mSocket = IO.socket(mContext.getString(R.string.CHAT_URL), options);

        // Socket callbacks run off the main thread; forward them to the UI thread
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        // mPresenter and mInterface are read when an event fires, not when connect runs. Events
        // from an existing socket therefore go to the presenter bound most recently.
        mSocket.on(Socket.EVENT_CONNECT, args -> {
            if (mPresenter != null) {
                mainHandler.post(() -> mInterface.onConnected());
            }
        }).on(Socket.EVENT_DISCONNECT, args -> {
            if (mPresenter != null) {
                mainHandler.post(() -> mInterface.onDisconnected());
            }
        }).on("join", args -> {
            if (mPresenter != null) {
                // The socket's raw args reach onEmitterEvent unchanged, and the receiver does the
                // JSON parsing.
                mainHandler.post(() -> mInterface.onEmitterEvent("join", args));
            }
        }).on("message", args -> {
            if (mPresenter != null) {
                mainHandler.post(() -> mInterface.onEmitterEvent("message", args));
            }
        }).on("error", args -> {
            if (mPresenter != null) {
                mainHandler.post(() -> mInterface.onError("Socket error!"));
            }
        });

        mSocket.connect();
    }

    public void join(int channelId, String channelUid) {
        JSONObject jObjToSend = new JSONObject();

        try {
            // The socket payload carries the string uid under "channel_id", while the numeric
            // channelId goes only to the HTTP request. If the stored user JSON fails to parse, the
            // exception is caught and the payload still holds channel_id, so length is 1 and the
            // join is emitted without a user.
            jObjToSend.put("channel_id", channelUid);
            jObjToSend.put("user", new JSONObject(Utils.getStringFromShared(mContext,
                    "MAIN_SHARED", "USER")));
        } catch (Exception err) {
            err.printStackTrace();
        }

        if (jObjToSend.length() > 0) {
            mSocket.emit("join", jObjToSend);
            // The arguments are event id, channel id and language code, all as strings. The empty
            // callback means the request's response and error are ignored.
            new TWRChannelJoinRequest(mContext).run((tag, response, error) -> {},
                    new Object[]{String.valueOf(Utils.getEventIdFromShared(mContext)), String.valueOf(channelId),
                    Utils.getLanguageCode()});
        } else {
            // Unlike the socket callbacks, this error is delivered directly on the calling thread
            // rather than posted.
            mInterface.onError("Can not join!");
        }
    }

    public void disconnect() {
        if (mSocket != null) {
            mSocket.disconnect();
            // Clearing the field turns repeated disconnect calls into no-ops.
            mSocket = null;
        }
    }
}
