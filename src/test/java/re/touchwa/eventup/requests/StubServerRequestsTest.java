/*
 * Runs the app's request classes against a new StubServer and checks what each request's closure
 * receives. Every request goes through send, which hands it a recording closure and then runs the
 * main looper until that closure fires or 15 seconds pass. The shared SessionManager is cleared in
 * setUp, so every test starts signed out. Tests that need a user call logIn first, which stores
 * the returned participant as the session for the requests after it. JSON bodies built inside
 * lambdas go through unchecked, because those lambdas cannot throw JSONException.
 */
package re.touchwa.eventup.requests;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.socket.client.IO;
import io.socket.client.Socket;
import re.touchwa.eventup.models.Event;
import re.touchwa.eventup.R;
import re.touchwa.eventup.stubserver.StubServer;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;

/**
 * The app's request classes against the stub backend (stubs/server), one test per route group,
 * each with a case the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StubServerRequestsTest {

    /**
     * A new instance for each test, started in setUp on the ports of the app's two URLs and
     * stopped in tearDown.
     */
    private StubServer mServer;
    private Context mContext;

    /** What the closure of one request received. */
    private static class Result {
        /**
         * A JSONObject for the answers read through json; for several refusals it is the message
         * string the tests compare.
         */
        Object value;
        boolean error;
        /**
         * Written last in the closure, after value and error, because send stops polling as soon
         * as it is true.
         */
        boolean done;

        JSONObject json() {
            // The failure message includes the received value, so an unexpected refusal shows its
            // text instead of a ClassCastException.
            assertTrue("expected JSON, got " + value, value instanceof JSONObject);
            return (JSONObject) value;
        }
    }

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        mServer = new StubServer();
        // URI.getPort reads the explicit port of each configured URL, so the stub listens where
        // the app's base and chat URLs point.
        mServer.start(java.net.URI.create(mContext.getString(R.string.BASE_URL)).getPort(),
                java.net.URI.create(mContext.getString(R.string.CHAT_URL)).getPort());
        // SessionManager is a shared instance, so without this a login made in an earlier test
        // would carry over into this one.
        SessionManager.getInstance(mContext).clearSession();
    }

    @After
    public void tearDown() {
        // The next setUp starts another server on the same two ports, so each test stops its own.
        mServer.stop();
    }

    /**
     * Hands the request a closure that records its answer, then blocks until that closure has run.
     * It fails with "no answer" if 15 seconds pass first.
     */
    private Result send(Consumer<Closure> request) throws InterruptedException {
        Result result = new Result();
        request.accept((tag, value, error) -> {
            result.value = value;
            result.error = error;
            result.done = true;
        });
        long end = System.currentTimeMillis() + 15000;
        // Each pass sleeps 10 ms and then runs the tasks queued on the main looper, so an answer
        // delivered through that looper reaches the closure. Without idle, such a closure would
        // never fire and the loop would run to its deadline.
        while (!result.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("no answer", result.done);
        return result;
    }

    /**
     * Builds the body that the login and attendee check requests take: the credentials, a token
     * and an android platform field, under a participant key.
     */
    private JSONObject participant(String username, String password) throws Exception {
        JSONObject participant = new JSONObject().put("username", username).put("password", password)
                .put("token", "").put("platform", "android");
        return new JSONObject().put("participant", participant);
    }

    private JSONObject logIn(String username, String password) throws Exception {
        // Logs in for event 101 in English; json fails the test here if the server refuses the
        // credentials.
        JSONObject answer = send(c -> new TWRLoginRequest(mContext).run(c, unchecked(() -> participant(username, password)), "101", "en")).json();
        // Stores the participant and credentials as the current session; the photo upload test
        // relies on this, since the same upload is refused before a login.
        SessionManager.getInstance(mContext).createLoginSession(answer.getJSONObject("participant").toString(), username, password);
        return answer.getJSONObject("participant");
    }

    /**
     * Like a supplier, but get may throw, so bodies built with JSONObject.put can be written as
     * lambdas.
     */
    private interface Body {
        JSONObject get() throws Exception;
    }

    /**
     * Consumer.accept and socket listeners cannot throw checked exceptions, so the body's
     * exception is rethrown as an IllegalStateException, which still fails the test.
     */
    private static JSONObject unchecked(Body body) {
        try {
            return body.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The same event request answers with the whole event while nothing is stored locally, and
     * with an update once that event has been saved to Realm.
     */
    @Test
    public void startUpListsEventsAndSendsSetupAndEventUpdates() throws Exception {
        JSONObject multi = send(c -> new TWRMultiEventRequest(mContext).run(c, "en")).json();
        assertEquals(101, multi.getJSONObject("result").getJSONArray("upcoming").getJSONObject(0).getInt("id"));
        JSONObject finished = multi.getJSONObject("result").getJSONArray("finished").getJSONObject(0);
        assertTrue(finished.getBoolean("invisible"));
        assertEquals("EXPO2020", finished.getString("voucher_code"));

        assertTrue(send(c -> new TWRGetSetupRequest(mContext).run(c, "101", "en")).json().getJSONObject("setup").getBoolean("login"));
        assertFalse(send(c -> new TWRGetSetupRequest(mContext).run(c, "102", "en")).json().getJSONObject("setup").getBoolean("login"));
        // An event id the stub does not know is refused, and the closure gets the message as a
        // plain string.
        Result unknown = send(c -> new TWRGetSetupRequest(mContext).run(c, "999", "en"));
        assertTrue(unknown.error);
        assertEquals("Unknown event", unknown.value);

        Realm.init(mContext);
        // deleteRealmIfMigrationNeeded replaces a stored database whose schema does not match
        // instead of failing. The deleteAll transaction then empties the database, so nothing
        // stored earlier is present before the first event request.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        Realm stored = Realm.getDefaultInstance();
        stored.beginTransaction();
        stored.deleteAll();
        stored.commitTransaction();
        // The stored current event id is set to the same 101 that the event requests below are run
        // with.
        Utils.setSharedValue(mContext, "MAIN_SHARED", "EVENT_ID", 101);
        JSONObject event = send(c -> new TWREventRequest(mContext).run(c, "101")).json().getJSONObject("event");
        assertEquals(3, event.getJSONArray("courses").length());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // After the downloaded event is saved, the next identical request answers with an update
        // object that lists no changed courses and no deleted ones.
        realm.copyToRealmOrUpdate(new Event(event));
        realm.commitTransaction();
        realm.close();
        JSONObject update = send(c -> new TWREventRequest(mContext).run(c, "101")).json().getJSONObject("update");
        assertEquals(0, update.getJSONObject("event").getJSONArray("courses").length());
        assertEquals(0, update.getJSONArray("deleted_courses").length());
    }

    /**
     * The registration is checked end to end: the participant id it returns must be the id the new
     * user later gets when logging in.
     */
    @Test
    public void loginRegistrationCheckAndForgotPassword() throws Exception {
        assertEquals(1, logIn("anna", "anna-pass").getInt("id"));
        assertTrue(send(c -> new TWRLoginRequest(mContext).run(c, unchecked(() -> participant("anna", "wrong")), "101", "en")).error);

        JSONObject free = send(c -> new TWRAttendeeCheckRequest(mContext).run(c, unchecked(() -> participant("neo@example.com", "pw")), "101", "en")).json();
        assertEquals(200, free.getInt("status"));
        assertEquals("neo@example.com", free.getJSONObject("participant").getString("email"));
        // For a username that already exists, the closure receives something other than a
        // JSONObject.
        assertFalse(send(c -> new TWRAttendeeCheckRequest(mContext).run(c, unchecked(() -> participant("anna", "pw")), "101", "en")).value instanceof JSONObject);

        JSONObject registration = new JSONObject().put("participant", new JSONObject().put("name", "Neo").put("surname", "One")
                .put("email", "neo@example.com").put("username", "neo@example.com").put("password", "pw")
                .put("custom_fields", new JSONArray().put(new JSONObject().put("key", "diet").put("value", "Vegan"))));
        JSONObject registered = send(c -> new TWRParticipantRegistrationRequest(mContext).run(c, registration, "101", "en")).json();
        assertEquals(200, registered.getInt("status"));
        // The same registration body sent a second time is refused, because its username now
        // exists.
        Result taken = send(c -> new TWRParticipantRegistrationRequest(mContext).run(c, registration, "101", "en"));
        assertTrue(taken.error);
        assertEquals("This username is already taken", taken.value);
        assertEquals(registered.getJSONObject("participant").getInt("id"), logIn("neo@example.com", "pw").getInt("id"));

        JSONObject known = new JSONObject().put("participant", new JSONObject().put("email", "marco@example.com"));
        assertFalse(send(c -> new TWRForgotPasswordRequest(mContext).run(c, known, "101", "en")).error);
        JSONObject unknown = new JSONObject().put("participant", new JSONObject().put("email", "nobody@example.com"));
        assertTrue(send(c -> new TWRForgotPasswordRequest(mContext).run(c, unknown, "101", "en")).error);
    }

    @Test
    public void likesCommentsGalleryAndWall() throws Exception {
        logIn("anna", "anna-pass");
        JSONObject like = new JSONObject().put("object_id", 1).put("object_type", "press_release").put("user_id", "1");
        // The same like body sent twice toggles the like. The first send brings the count to 2 and
        // makes news item 1 show user_like; the second send brings it back to 1.
        assertEquals(2, send(c -> new TWRLikeRequest(mContext).run(c, like, "101", "en")).json().getInt("likes"));
        JSONObject news = send(c -> new TWRNewsRequest(mContext).run(c, "101")).json().getJSONArray("press_releases").getJSONObject(1);
        assertTrue(news.getBoolean("user_like"));
        assertEquals(1, send(c -> new TWRLikeRequest(mContext).run(c, like, "101", "en")).json().getInt("likes"));
        JSONObject missing = new JSONObject().put("object_id", 77).put("object_type", "post").put("user_id", "1");
        assertTrue(send(c -> new TWRLikeRequest(mContext).run(c, missing, "101", "en")).error);

        JSONObject comment = new JSONObject().put("object_id", 1).put("object_type", "news").put("user_id", "1").put("content", "Hello");
        int commentId = send(c -> new TWRCommentRequest(mContext).run(c, comment, "101", "en")).json().getJSONObject("result").getInt("id");
        // Copying through toString gives an independent object, so this put leaves comment
        // untouched for the edit below. With an id, the comment request edits rather than creates,
        // and here user 2 tries to edit user 1's comment.
        JSONObject othersEdit = new JSONObject(comment.toString()).put("user_id", "2").put("id", commentId);
        assertTrue(send(c -> new TWRCommentRequest(mContext).run(c, othersEdit, "101", "en")).error);
        JSONObject edit = new JSONObject(comment.toString()).put("content", "Edited").put("id", commentId);
        send(c -> new TWRCommentRequest(mContext).run(c, edit, "101", "en"));
        JSONArray comments = send(c -> new TWRNewsDetailRequest(mContext).run(c, "101", "1")).json().getJSONObject("result").getJSONArray("comments");
        assertEquals("Edited", comments.getJSONObject(comments.length() - 1).getString("content"));
        JSONObject remove = new JSONObject().put("comment_id", commentId).put("user_id", "1");
        send(c -> new TWRRemoveCommentRequest(mContext).run(c, remove, "101", "en"));
        // comments still holds the list read before the removal, so finding one comment fewer
        // shows that the removal took effect.
        assertEquals(comments.length() - 1, send(c -> new TWRNewsDetailRequest(mContext).run(c, "101", "1")).json()
                .getJSONObject("result").getJSONArray("comments").length());

        // On the first gallery day 2 objects are expected; gallery 1 is expected to hold 1 item,
        // and gallery 99 is refused.
        JSONArray days = send(c -> new TWRGalleryRequest(mContext).run(c, "101", "1", "1080", "en")).json().getJSONArray("result");
        assertEquals(2, days.getJSONObject(0).getJSONArray("objects").length());
        assertEquals(1, send(c -> new TWRGalleryDetailRequest(mContext).run(c, "101", "1", "en")).json().getJSONArray("result").length());
        assertTrue(send(c -> new TWRGalleryDetailRequest(mContext).run(c, "101", "99", "en")).error);

        JSONObject post = new JSONObject().put("author_id", "1").put("content", "Hello wall");
        assertFalse(send(c -> new TWRWritePostRequest(mContext).run(c, post, "101", "en")).error);
        JSONObject wall = send(c -> new TWRWallRequest(mContext).run(c, "101", "1")).json();
        // The post just written is listed first, with 3 posts counted in all.
        assertEquals(3, wall.getInt("total_count"));
        assertEquals("Hello wall", wall.getJSONArray("posts").getJSONObject(0).getString("content"));
        // Content made only of whitespace is refused.
        assertTrue(send(c -> new TWRWritePostRequest(mContext).run(c, unchecked(() -> new JSONObject().put("author_id", "1").put("content", " ")), "101", "en")).error);
        assertEquals(1, send(c -> new TWRPostDetailRequest(mContext).run(c, "101", "2")).json().getJSONObject("result").getJSONArray("comments").length());
    }

    /**
     * Marco's vote flips user_reply on poll 1, and resending the same vote is refused. Poll 2
     * takes a JSON array of reply ids, and poll 5 is closed and refuses with its message.
     */
    @Test
    public void votesAreCountedAndClosedPollsRefused() throws Exception {
        logIn("marco", "marco-pass");
        assertFalse(send(c -> new TWRPollDetailRequest(mContext).run(c, "101", "1", "en")).json().getBoolean("user_reply"));
        JSONObject vote = new JSONObject().put("user_uuid", "p-marco").put("reply_id", 2).put("content", "");
        JSONObject voted = send(c -> new TWRPollVoteRequest(mContext).run(c, vote, "101", "1", "en")).json();
        assertEquals(2, voted.getJSONArray("replies").getJSONObject(1).getInt("votes"));
        assertEquals(40, voted.getJSONArray("replies").getJSONObject(1).getInt("statistic"));
        assertTrue(send(c -> new TWRPollDetailRequest(mContext).run(c, "101", "1", "en")).json().getBoolean("user_reply"));
        assertTrue(send(c -> new TWRPollVoteRequest(mContext).run(c, vote, "101", "1", "en")).error);

        JSONObject several = new JSONObject().put("user_uuid", "p-marco").put("reply_id", new JSONArray().put(3).put(4)).put("content", "");
        assertEquals(1, send(c -> new TWRPollVoteRequest(mContext).run(c, several, "101", "2", "en")).json()
                .getJSONArray("replies").getJSONObject(1).getInt("votes"));
        JSONObject closed = new JSONObject().put("user_uuid", "p-marco").put("reply_id", 8).put("content", "");
        Result refused = send(c -> new TWRPollVoteRequest(mContext).run(c, closed, "101", "5", "en"));
        assertTrue(refused.error);
        assertEquals("This poll is closed", refused.value);
    }

    @Test
    public void participantsPhotosAndProfile() throws Exception {
        JSONObject page = send(c -> new TWRParticipantsRequest(mContext).run(c, "101", "en", "1", "false")).json();
        assertEquals(3, page.getInt("total_count"));
        assertEquals(1, page.getInt("total_pages"));
        // Page 1 covers all 3 participants, and page "0" is refused.
        assertTrue(send(c -> new TWRParticipantsRequest(mContext).run(c, "101", "en", "0", "false")).error);

        JSONObject photo = new JSONObject().put("photo", new JSONObject().put("data", "data:image/jpeg;base64,AAAA")
                .put("social_type", "eventup").put("caption", "upload_image_1.jpeg"));
        // setUp cleared the session and no logIn has run yet, so this upload is refused; the same
        // body passes once marco is logged in.
        assertTrue(send(c -> new TWRUploadPhotoRequest(mContext).run(c, photo, "en")).error);
        logIn("marco", "marco-pass");
        assertFalse(send(c -> new TWRUploadPhotoRequest(mContext).run(c, photo, "en")).error);
        // The raw answer goes through the request class's own parseJsonResponse, and the size of
        // what it returns is checked.
        assertEquals(3, TWRUsersPhotosRequest.parseJsonResponse(send(c -> new TWRUsersPhotosRequest(mContext).run(c, "101", "en", "all")).json()).size());

        JSONObject user = send(c -> new TWRUserDetailRequest(mContext).run(c, "101", "2", "en")).json().getJSONObject("participant");
        // two likes (1 each), a comment (2), a post and two photos (3 each)
        assertEquals(13, user.getJSONObject("points").getInt("total"));
        JSONObject update = new JSONObject().put("participant", new JSONObject().put("id", 2).put("job_title", "Lead developer").put("password", ""));
        send(c -> new TWRUserUpdateRequest(mContext).run(c, update, "101", "en"));
        assertEquals("Lead developer", send(c -> new TWRUserDetailRequest(mContext).run(c, "101", "2", "en")).json()
                .getJSONObject("participant").getString("job_title"));
        // Renaming user 2 to the username anna already holds is refused.
        JSONObject taken = new JSONObject().put("participant", new JSONObject().put("id", 2).put("username", "anna"));
        assertTrue(send(c -> new TWRUserUpdateRequest(mContext).run(c, taken, "101", "en")).error);
        assertTrue(send(c -> new TWRUserDetailRequest(mContext).run(c, "101", "999", "en")).error);
    }

    /**
     * A socket.io client joins the event's general room, and a message sent over HTTP must arrive
     * on that socket too.
     */
    @Test
    public void chatChannelsMessagesAndSocketRoom() throws Exception {
        logIn("lucia", "lucia-pass");
        JSONArray channels = send(c -> new TWRChannelsRequest(mContext).run(c, "101", "en")).json().getJSONArray("results");
        assertEquals(1, channels.length());
        // Channel 2 is refused for lucia, and posting to channel 1 is refused until she joins it.
        assertTrue(send(c -> new TWRChannelDetailRequest(mContext).run(c, "101", "2", "en")).error);
        JSONObject text = new JSONObject().put("message", "Hello all");
        assertTrue(send(c -> new TWRChannelMessageRequest(mContext).run(c, text, "101", "1", "en")).error);

        // The latches let this thread block until the socket callbacks fire, with a limit of 15
        // seconds each.
        CountDownLatch joined = new CountDownLatch(1);
        CountDownLatch message = new CountDownLatch(1);
        Socket socket = IO.socket(mContext.getString(re.touchwa.eventup.R.string.CHAT_URL));
        // The listeners are added before connect, so the connect event cannot be missed. On
        // connect, the client asks to join the room as user id 3.
        socket.on(Socket.EVENT_CONNECT, args -> socket.emit("join", unchecked(() ->
                new JSONObject().put("channel_id", "event-101-general").put("user", new JSONObject().put("id", 3)))));
        socket.on("join", args -> joined.countDown());
        socket.on("message", args -> message.countDown());
        socket.connect();
        // The HTTP message is sent only after the stub has answered the join, so this socket is
        // already in the room when the message is posted.
        assertTrue(joined.await(15, TimeUnit.SECONDS));
        send(c -> new TWRChannelJoinRequest(mContext).run(c, "101", "1", "en"));
        assertFalse(send(c -> new TWRChannelMessageRequest(mContext).run(c, text, "101", "1", "en")).error);
        assertTrue(message.await(15, TimeUnit.SECONDS));
        socket.disconnect();

        JSONArray messages = send(c -> new TWRChannelDetailRequest(mContext).run(c, "101", "1", "en")).json().getJSONArray("results");
        // The new message is expected last in the channel history, with lucia's full name as its
        // author.
        assertEquals("Hello all", messages.getJSONObject(messages.length() - 1).getString("message"));
        assertEquals("Lucia Neri", messages.getJSONObject(messages.length() - 1).getJSONObject("author").getString("fullname"));
    }

    @Test
    public void certificationEntriesStoredEditedListedDeleted() throws Exception {
        // Runs before logIn, so the history request is refused.
        assertTrue(send(c -> new TWRObjectHistoryRequest(mContext).run(c, "101", "en")).error);
        logIn("anna", "anna-pass");
        assertEquals(2, send(c -> new TWRObjectSearchRequest(mContext).run(c, 101, "ecm")).json().getJSONArray("output").length());
        // A search term that is only whitespace is refused.
        assertTrue(send(c -> new TWRObjectSearchRequest(mContext).run(c, 101, " ")).error);

        JSONObject entry = new JSONObject().put("certification", new JSONObject().put("obj_key", "ECM-101").put("obj_label", "Safety")
                .put("obj_option", "Taught").put("obj_amount", 3).put("date", "2030-06-10T09:00:00.000 UTC")
                .put("attachment", "data:application/pdf;base64,AAAA").put("checkbox", "true"));
        JSONObject saved = send(c -> new TWRSendCertificationEntryRequest(mContext).run(c, entry, "101", "en")).json();
        assertEquals(200, saved.getInt("status"));
        // The stub answers with the date as day/month/year: 2030-06-10 becomes 10/06/2030.
        assertEquals("10/06/2030", saved.getJSONObject("result").getString("date"));
        // Putting the returned id into the same certification object makes the next send an edit
        // of that entry. The lambda reads entry only when send calls it, so it sees these changes.
        entry.getJSONObject("certification").put("id", saved.getJSONObject("result").getInt("id")).put("obj_amount", 5).put("attachment", "");
        send(c -> new TWRSendCertificationEntryRequest(mContext).run(c, entry, "101", "en"));
        JSONArray history = send(c -> new TWRObjectHistoryRequest(mContext).run(c, "101", "en")).json().getJSONArray("history");
        // The edited entry is expected third of three, now with amount 5 and a link ending in
        // .pdf.
        assertEquals(3, history.length());
        assertEquals(5, history.getJSONObject(2).getInt("obj_amount"));
        assertTrue(history.getJSONObject(2).getString("pdf_url").endsWith(".pdf"));

        assertFalse(send(c -> new TWRDeleteCertificationRequest(mContext).run(c, "101", "1", "en")).error);
        // Deleting entry 1 a second time is refused, and the history drops from 3 entries to 2.
        assertTrue(send(c -> new TWRDeleteCertificationRequest(mContext).run(c, "101", "1", "en")).error);
        assertEquals(2, send(c -> new TWRObjectHistoryRequest(mContext).run(c, "101", "en")).json().getJSONArray("history").length());
        JSONObject noKey = new JSONObject().put("certification", new JSONObject().put("obj_amount", 1));
        // An entry without obj_key is refused with this message string.
        Result refused = send(c -> new TWRSendCertificationEntryRequest(mContext).run(c, noKey, "101", "en"));
        assertTrue(refused.error);
        assertEquals("Choose an activity", refused.value);
    }
}
