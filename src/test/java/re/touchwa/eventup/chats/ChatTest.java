/*
 * Chat tests on a tall screen, each entering the General channel through `openGeneral` and waiting
 * for its existing "Hi Anna!" message. They cover typing an emoji and sending it until it comes
 * back, the payload of the socket join captured by a listener added through reflection to the stub
 * server's Socket.IO server, a message posted on the server that shows live in a channel screen
 * opened a second time, and a participant name with a trailing space next to a whitespace-only
 * message. The last test renames an attendee on the stub server and restores the name in
 * `finally`, so later tests see "Marco" again.
 */
package re.touchwa.eventup.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;

import com.corundumstudio.socketio.SocketIOServer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.chats.activity.ChannelDetailActivity;
import re.touchwa.eventup.chats.activity.ChannelsActivity;
import re.touchwa.eventup.stubserver.StubServer;

/** A tall screen shows every dashboard tile. */
@Config(qualifiers = "h4000dp")
public class ChatTest extends AppTestCase {

    /**
     * Logs in, goes through Chat and General, and returns the channel only once its existing
     * message is shown.
     */
    private ChannelDetailActivity openGeneral(String username, String password) {
        click(loginAs(username, password), "Chat");
        click(next(ChannelsActivity.class), "General");
        ChannelDetailActivity channel = next(ChannelDetailActivity.class);
        waitFor(() -> findText(channel.getWindow().getDecorView(), "Hi Anna!") != null);
        return channel;
    }

    /** Lucia is no member of General: the app joins it, and her message comes back over the socket. */
    @Test
    public void aMessageWithAnEmojiSentInAChannelComesBackOverTheSocket() {
        ChannelDetailActivity channel = openGeneral("lucia", "lucia-pass");
        View root = channel.getWindow().getDecorView();
        EditText messageBox = channel.findViewById(R.id.messageBox);
        type(channel, R.id.messageBox, "See you at Hall A ");
        // The caret is moved to the end so the emoji is added after the typed text.
        messageBox.setSelection(messageBox.length());

        channel.findViewById(R.id.btnEmoji).performClick();
        // `find` returns the first `GridView` found depth-first inside the keyboard container.
        GridView emoticons = (GridView) find(channel.findViewById(R.id.keyboard_container), GridView.class);
        waitFor(() -> emoticons.getChildCount() > 0);
        emoticons.performItemClick(emoticons.getChildAt(0), 0, 0);
        // The emoji is two UTF-16 chars (a surrogate pair) appended to the typed text, trailing
        // space included.
        assertEquals("See you at Hall A \uD83D\uDE00", messageBox.getText().toString());

        channel.findViewById(R.id.btnSend).performClick();
        // The box empties on send, and the text shows again once it comes back from the server.
        waitFor(() -> messageBox.length() == 0 && findText(root, "See you at Hall A \uD83D\uDE00") != null);
    }

    /** The socket join names the channel's socket room and carries the participant stored at login. */
    @Test
    public void theJoinCarriesTheChannelRoomAndTheLoggedInParticipant() throws Exception {
        // Reflection reaches the private `mSocketServer` field of `StubServer` so that a "join"
        // listener can be added before the app connects.
        Field socketServer = StubServer.class.getDeclaredField("mSocketServer");
        socketServer.setAccessible(true);
        // The listener runs on the socket server's threads, so the payload is handed over through
        // an `AtomicReference`.
        AtomicReference<Map<?, ?>> joined = new AtomicReference<>();
        ((SocketIOServer) socketServer.get(server)).addEventListener("join", Map.class,
                (client, data, ackRequest) -> joined.set(data));

        openGeneral("anna", "anna-pass");
        assertEquals("event-101-general", joined.get().get("channel_id"));
        Map<?, ?> user = (Map<?, ?>) joined.get().get("user");
        // The id is read as a `Number` because the decoded JSON number type is not fixed.
        assertEquals(1, ((Number) user.get("id")).intValue());
        assertEquals("anna", user.get("username"));
    }

    /** Each chat screen gets the socket: opened again after going back, it shows marco's message live. */
    @Test
    public void aChannelOpenedAgainShowsAMessageOfAnotherParticipantLive() throws Exception {
        click(loginAs("anna", "anna-pass"), "Chat");
        ChannelsActivity channels = next(ChannelsActivity.class);
        click(channels, "General");
        ChannelDetailActivity first = next(ChannelDetailActivity.class);
        waitFor(() -> findText(first.getWindow().getDecorView(), "Hi Anna!") != null);
        // The first channel screen is left before the second is opened, so the live message must
        // reach the new screen.
        back(first);
        click(channels, "General");
        ChannelDetailActivity again = next(ChannelDetailActivity.class);
        waitFor(() -> findText(again.getWindow().getDecorView(), "Hi Anna!") != null);
        // The message is posted on the server, not typed on this screen, so it can only show up by
        // arriving live.
        serverPost("events/101/channels/1/messages", "{\"message\":\"Coffee at ten?\"}", 2);
        waitFor(() -> findText(again.getWindow().getDecorView(), "Coffee at ten?") != null);
    }

    /** A name typed with a trailing space still shows with its initials; a message of spaces, refused, closes the sending dialog. */
    @Test
    public void aNameWithATrailingSpaceShowsAndARefusedMessageClosesTheSendingDialog() throws Exception {
        serverPost("events/101/attendees/update", "{\"participant\":{\"name\":\"Marco \"}}", 2);
        // The `finally` restores "Marco" even if an assertion fails, because the rename stays on
        // the stub server.
        try {
            ChannelDetailActivity channel = openGeneral("anna", "anna-pass");
            // The trailing space of "Marco " plus the separating space gives the two spaces in
            // "Marco  Bianchi".
            assertTrue(texts(channel.getWindow().getDecorView()).contains("Marco  Bianchi"));

            type(channel, R.id.messageBox, "   ");
            channel.findViewById(R.id.btnSend).performClick();
            // The sending dialog appears on send and must close after the server refuses the
            // message of spaces.
            Dialog sending = ShadowDialog.getLatestDialog();
            assertTrue(sending.isShowing());
            waitFor(() -> !sending.isShowing());
        } finally {
            serverPost("events/101/attendees/update", "{\"participant\":{\"name\":\"Marco\"}}", 2);
        }
    }

    /**
     * Depth-first and pre-order: the view itself is checked before its children, and null comes
     * back when nothing matches.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
