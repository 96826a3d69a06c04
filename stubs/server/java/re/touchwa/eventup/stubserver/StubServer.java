// Stand-in for the app's backend (not available): an in-memory HTTP server for every route of
// res/values/routes.xml, a socket.io server for the chat and a small Twitter API, all fed from
// seed.json on the class path. Changes live until stop().
package re.touchwa.eventup.stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

    static final String HOST = "127.0.0.1";
    static final int PAGE_SIZE = 10;
    static final String[] COLLECTIONS = {"courses", "categories", "speakers", "locations", "venues",
            "venues_categories", "exhibitors", "posters", "sponsors", "polls", "infos", "products",
            "buildings", "classifications"};
    static final String[] IMAGE_SIZES = {"iphone", "iphone2x", "ipad", "ipad2x", "original", "square", "square2x"};

    private HttpServer mHttpServer;
    private SocketIOServer mSocketServer;
    private JSONObject mData;
    private final Map<Integer, JSONObject> mEvents = new HashMap<>();
    // poll id -> participant uuid -> chosen reply ids
    private final Map<Integer, Map<String, JSONArray>> mVoters = new HashMap<>();
    // participant id -> highest post id seen on the wall
    private final Map<Integer, Integer> mLastSeenPost = new HashMap<>();
    private int mNextId = 1000;
    private byte[] mPng;
    // The company whose events the multi-event list answers, whatever company is asked (null: the one asked)
    private String mCompany;

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        new StubServer().start(httpPort, socketPort);
        System.out.println("Stub server on http://" + HOST + ":" + httpPort + "/, chat socket on port " + socketPort);
    }

    public void start(int httpPort, int socketPort) throws IOException {
        loadSeed("http://" + HOST + ":" + httpPort + "/");

        Configuration config = new Configuration();
        config.setHostname(HOST);
        config.setPort(socketPort);
        config.getSocketConfig().setReuseAddress(true);
        mSocketServer = new SocketIOServer(config);
        mSocketServer.addEventListener("join", Map.class, (client, data, ackRequest) -> {
            Object channel = data.get("channel_id");
            if (channel == null) {
                client.sendEvent("error", "channel_id is required");
                return;
            }
            client.joinRoom(String.valueOf(channel));
            Map<String, Object> joined = new HashMap<>();
            joined.put("channel_id", String.valueOf(channel));
            mSocketServer.getRoomOperations(String.valueOf(channel)).sendEvent("join", joined);
        });
        mSocketServer.start();

        mHttpServer = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
        mHttpServer.createContext("/", this::handle);
        mHttpServer.start();
    }

    /** Makes the multi-event list answer for this company (null: for the company asked). */
    public void answerForCompany(String uuid) {
        mCompany = uuid;
    }

    public void stop() {
        if (mHttpServer != null) {
            mHttpServer.stop(0);
            mHttpServer = null;
        }
        if (mSocketServer != null) {
            mSocketServer.stop();
            mSocketServer = null;
        }
    }

    /** Test hook: sets one key of an event's setup, e.g. "login_setup" or "full_registration". */
    public synchronized void setSetup(int eventId, String key, Object value) throws JSONException {
        mEvents.get(eventId).getJSONObject("setup").put(key, value);
    }

    ///////////// data /////////////

    private void loadSeed(String baseUrl) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IOException("seed.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("@/", baseUrl);
            mData = (JSONObject) expandImages(new JSONObject(text));
            mEvents.clear();
            mVoters.clear();
            mLastSeenPost.clear();
            for (JSONObject entry : list(mData, "events")) {
                JSONObject event = entry.getJSONObject("event");
                mEvents.put(event.getInt("id"), entry);
                // Items without their own stamp last changed with the event.
                for (String collection : COLLECTIONS) {
                    for (JSONObject item : list(event, collection)) {
                        item.put("updated_at", item.optLong("updated_at", event.getLong("updated_at")));
                    }
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        mPng = placeholderPng();
    }

    // {"*": url} in the seed stands for an image object with every size set to url.
    private static Object expandImages(Object value) throws JSONException {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                array.put(i, expandImages(array.get(i)));
            }
        } else if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.length() == 1 && object.has("*")) {
                JSONObject sizes = new JSONObject();
                for (String size : IMAGE_SIZES) {
                    sizes.put(size, object.getString("*"));
                }
                return sizes;
            }
            for (String key : keys(object)) {
                object.put(key, expandImages(object.get(key)));
            }
        }
        return value;
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? 0x90A4AE : 0xCFD8DC);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] tinyPdf(String title) {
        String content = "BT /F1 18 Tf 40 100 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    ///////////// HTTP /////////////

    /** A refused request: answered with this HTTP code and {status, message, meta}. */
    static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What one request gets: JSON text or bytes of a content type. */
    static class Answer {
        final int code;
        final String type;
        final byte[] bytes;

        Answer(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }

        static Answer json(int code, Object json) {
            return new Answer(code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One incoming request, decoded. */
    static class Call {
        String method;
        String[] path;
        Map<String, String> query = new HashMap<>();
        JSONObject body;
        String userId;

        String param(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) {
                        call.query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                    }
                }
            }
            String bodyText = readAll(exchange.getRequestBody());
            call.body = bodyText.trim().isEmpty() ? new JSONObject() : new JSONObject(bodyText);
            call.userId = exchange.getRequestHeaders().getFirst("USER-ID");
            answer = route(call);
        } catch (Refused refused) {
            JSONObject error = new JSONObject();
            put(error, "status", refused.code);
            put(error, "message", refused.getMessage());
            put(error, "meta", put(put(new JSONObject(), "code", refused.code), "meta", refused.code));
            answer = Answer.json(refused.code, error);
        } catch (Exception e) {
            e.printStackTrace();
            answer = Answer.json(500, put(put(new JSONObject(), "status", 500), "message", "Server error: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        // No kept-alive connections, so a client never reuses one into a stopped server.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(answer.code, answer.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.bytes);
        }
    }

    private Answer route(Call call) throws Exception {
        String[] p = call.path;
        if (p[0].equals("images") && p.length == 2) {
            // Every two-part images path, including the ones made for uploaded photos, avatars and
            // certification files, answers this same checkerboard PNG. The uploaded image data is
            // never kept, so the app shows this placeholder instead of what was sent.
            return new Answer(200, "image/png", mPng);
        }
        if (p[0].equals("files") && p.length == 2) {
            // The PDF is built on the spot, with the file name printed as its only text. It is
            // never the document the user attached.
            return new Answer(200, "application/pdf", tinyPdf(p[1]));
        }
        // Route key: method and path with numbers replaced by '#', e.g. "GET events/#/news/#"
        StringBuilder key = new StringBuilder(call.method).append(' ');
        for (int i = 0; i < p.length; i++) {
            key.append(i > 0 ? "/" : "").append(p[i].matches("\\d+") ? "#" : p[i]);
        }
        switch (key.toString()) {
            case "POST multi_events":        return ok(multiEvents(call));
            case "POST photos":              return ok(uploadPhoto(call));
            case "GET twitter/search":       return Answer.json(200, tweets(call, true));
            case "GET twitter/user":         return Answer.json(200, tweets(call, false));
        }
        if (p.length < 2 || !p[0].equals("events")) {
            throw new Refused(404, "No route for " + call.method + " /" + String.join("/", p));
        }
        JSONObject entry = mEvents.get(Integer.valueOf(p[1].matches("\\d+") ? p[1] : "0"));
        if (entry == null) {
            throw new Refused(404, "Unknown event");
        }
        int id = p.length > 3 && p[3].matches("\\d+") ? Integer.parseInt(p[3]) : 0;
        switch (key.toString()) {
            case "GET events/#":                       return ok(event(entry, call));
            case "GET events/#/setup":                 return ok(setup(entry));
            case "POST events/#/attendees/login":      return ok(login(entry, call));
            case "POST events/#/attendees/check":      return ok(check(entry, call));
            case "POST events/#/attendees":            return ok(register(entry, call));
            case "POST events/#/attendees/forgot_password": return ok(forgotPassword(entry, call));
            case "GET events/#/attendees/#":           return ok(userDetail(entry, id));
            case "POST events/#/attendees/update":     return ok(userUpdate(entry, call));
            case "GET events/#/news":                  return ok(newsList(entry, call));
            case "GET events/#/news/#":                return ok(newsDetail(entry, id, call));
            case "POST events/#/likes":                return ok(like(entry, call));
            case "POST events/#/comments":             return ok(comment(entry, call));
            case "POST events/#/comments/remove":      return ok(removeComment(entry, call));
            case "GET events/#/gallery":               return ok(gallery(entry, call));
            case "GET events/#/gallery/#":             return ok(galleryDetail(entry, id));
            case "GET events/#/posts":                 return ok(posts(entry, call));
            case "GET events/#/posts/#":               return ok(postDetail(entry, id, call));
            case "POST events/#/posts":                return ok(writePost(entry, call));
            case "GET events/#/polls/#":               return ok(pollDetail(entry, id, call));
            case "POST events/#/polls/#/vote":         return ok(vote(entry, id, call));
            case "GET events/#/notifications":         return ok(notifications(entry));
            case "GET events/#/participants":          return ok(participants(entry, call));
            case "GET events/#/photos":                return ok(photos(entry, call));
            case "GET events/#/channels":              return ok(channels(entry, call));
            case "GET events/#/channels/#/messages":   return ok(messages(entry, id, call));
            case "GET events/#/channels/#/join":       return ok(join(entry, id, call));
            case "POST events/#/channels/#/messages":  return ok(sendMessage(entry, id, call));
            case "GET events/#/objects":               return ok(searchObjects(entry, call));
            case "GET events/#/objects/history":       return ok(history(entry, call));
            case "POST events/#/objects/history":      return ok(saveHistory(entry, call));
            case "DELETE events/#/objects/history/#":
                return ok(deleteHistory(entry, Integer.parseInt(p[4]), call));
        }
        throw new Refused(404, "No route for " + call.method + " /" + String.join("/", p));
    }

    private static Answer ok(JSONObject json) throws JSONException {
        if (!json.has("status")) {
            json.put("status", 200);
        }
        return Answer.json(200, json);
    }

    ///////////// start-up /////////////

    private JSONObject multiEvents(Call call) throws Exception {
        JSONArray companies = mData.getJSONArray("companies");
        JSONObject company = null;
        for (int i = 0; i < companies.length(); i++) {
            if (companies.getJSONObject(i).getString("uuid").equals(mCompany != null ? mCompany : call.body.optString("company"))) {
                company = companies.getJSONObject(i);
            }
        }
        if (company == null) {
            throw new Refused(404, "Unknown company");
        }
        JSONArray ids = company.getJSONArray("events");
        JSONObject result = new JSONObject();
        if (ids.length() == 1) {
            result = multiEvent(mEvents.get(ids.getInt(0)).getJSONObject("event"));
        } else {
            JSONArray upcoming = new JSONArray();
            JSONArray finished = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject event = mEvents.get(ids.getInt(i)).getJSONObject("event");
                (event.getLong("data_fine") >= now() ? upcoming : finished).put(multiEvent(event));
            }
            result.put("upcoming", upcoming).put("finished", finished);
        }
        JSONObject setup = new JSONObject().put("colors", company.optJSONArray("colors") != null ? company.getJSONArray("colors") : new JSONArray());
        return new JSONObject().put("result", result).put("setup", setup);
    }

    private static JSONObject multiEvent(JSONObject event) throws JSONException {
        JSONObject multi = pick(event, "id", "name", "data_inizio", "data_fine", "event_category", "invisible", "voucher_code");
        multi.put("event_image", event.optJSONObject("image") != null ? event.getJSONObject("image") : new JSONObject());
        return multi;
    }

    private JSONObject setup(JSONObject entry) throws JSONException {
        JSONObject setup = copy(mData.getJSONObject("setup"));
        JSONObject overrides = entry.getJSONObject("setup");
        for (String key : keys(overrides)) {
            setup.put(key, overrides.get(key));
        }
        setup.put("id", entry.getJSONObject("event").getInt("id"));
        return new JSONObject().put("message", "").put("setup", setup);
    }

    // Without updated_at: the whole event. With it: only the items changed after it, and the ids
    // deleted after it.
    private JSONObject event(JSONObject entry, Call call) throws Exception {
        JSONObject event = entry.getJSONObject("event");
        String updatedAt = call.query.get("updated_at");
        String uuid = uuidOf(entry, call.userId);
        if (updatedAt == null) {
            JSONObject view = copy(event);
            view.put("polls", pollViews(event.getJSONArray("polls"), uuid));
            return new JSONObject().put("event", view);
        }
        long since;
        try {
            since = Long.parseLong(updatedAt);
        } catch (NumberFormatException e) {
            throw new Refused(400, "updated_at must be epoch seconds");
        }
        JSONObject view = copy(event);
        JSONObject update = new JSONObject();
        for (String collection : COLLECTIONS) {
            JSONArray changed = new JSONArray();
            JSONArray items = event.getJSONArray(collection);
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getLong("updated_at") > since) {
                    changed.put(items.getJSONObject(i));
                }
            }
            view.put(collection, collection.equals("polls") ? pollViews(changed, uuid) : changed);
            update.put("deleted_" + collection, new JSONArray());
        }
        update.put("deleted_chats", new JSONArray());
        JSONArray deleted = entry.getJSONArray("deleted");
        for (int i = 0; i < deleted.length(); i++) {
            JSONObject gone = deleted.getJSONObject(i);
            if (gone.getLong("at") > since) {
                update.getJSONArray("deleted_" + gone.getString("type")).put(gone.getInt("id"));
            }
        }
        update.put("event", view);
        return new JSONObject().put("update", update);
    }

    ///////////// attendees /////////////

    private JSONObject login(JSONObject entry, Call call) throws Exception {
        JSONObject credentials = call.body.optJSONObject("participant");
        if (credentials != null) {
            for (JSONObject participant : list(entry, "participants")) {
                if (participant.getString("username").equalsIgnoreCase(credentials.optString("username"))
                        && participant.getString("password").equals(credentials.optString("password"))) {
                    return new JSONObject().put("message", "").put("participant", participantView(entry, participant));
                }
            }
        }
        throw new Refused(400, "Wrong username or password");
    }

    private JSONObject check(JSONObject entry, Call call) throws Exception {
        JSONObject wanted = call.body.optJSONObject("participant");
        String username = wanted == null ? "" : wanted.optString("username").trim();
        if (username.isEmpty()) {
            throw new Refused(400, "Choose a username");
        }
        if (byUsername(entry, username) != null) {
            throw new Refused(409, "This username is already taken");
        }
        JSONObject prefill = new JSONObject().put("username", username);
        if (username.contains("@")) {
            prefill.put("email", username);
        }
        return new JSONObject().put("message", "").put("participant", prefill);
    }

    private JSONObject register(JSONObject entry, Call call) throws Exception {
        JSONObject sent = call.body.optJSONObject("participant");
        if (sent == null) {
            throw new Refused(400, "participant is required");
        }
        String username = sent.optString("username", sent.optString("email")).trim();
        if (username.isEmpty() || sent.optString("password").isEmpty()) {
            throw new Refused(400, "Username and password are required");
        }
        if (byUsername(entry, username) != null) {
            throw new Refused(409, "This username is already taken");
        }
        int id = mNextId++;
        JSONObject participant = new JSONObject().put("sessions", new JSONArray()).put("custom_fields", new JSONArray());
        for (String key : keys(sent)) {
            if (!key.equals("token") && !key.equals("platform") && !key.equals("avatar")) {
                participant.put(key, sent.get(key));
            }
        }
        participant.put("id", id).put("uuid", "p-" + id).put("username", username)
                .put("avatar", avatarUrl(sent.optString("avatar"), id, ""))
                .put("accredited", false).put("registered", true)
                .put("registration_date", format(new Date(), "yyyy-MM-dd")).put("other_points", 0);
        entry.getJSONArray("participants").put(participant);
        return new JSONObject().put("message", "").put("participant", participantView(entry, participant));
    }

    private JSONObject forgotPassword(JSONObject entry, Call call) throws Exception {
        JSONObject sent = call.body.optJSONObject("participant");
        String email = sent == null ? "" : sent.optString("email").trim();
        for (JSONObject participant : list(entry, "participants")) {
            if (!email.isEmpty() && participant.optString("email").equalsIgnoreCase(email)) {
                // Only this message is returned. No password is changed or sent, even though the
                // message says one was.
                return new JSONObject().put("message", "We sent a new password to " + email);
            }
        }
        throw new Refused(404, "No participant with this email");
    }

    private JSONObject userDetail(JSONObject entry, int id) throws Exception {
        JSONObject participant = participant(entry, id);
        if (participant == null) {
            throw new Refused(404, "Unknown participant");
        }
        int likes = 0;
        for (JSONObject like : list(entry, "likes")) {
            likes += like.getInt("user_id") == id ? 1 : 0;
        }
        int comments = countBy(entry, "comments", "author_id", id);
        int others = 3 * countBy(entry, "posts", "author_id", id) + 3 * countBy(entry, "photos", "author_id", id)
                + participant.optInt("other_points");
        JSONObject points = new JSONObject().put("likes", likes).put("comments", 2 * comments).put("others", others)
                .put("total", likes + 2 * comments + others);
        JSONObject view = participantView(entry, participant).put("likes", likes).put("comments", comments).put("points", points);
        return new JSONObject().put("participant", view);
    }

    private JSONObject userUpdate(JSONObject entry, Call call) throws Exception {
        JSONObject sent = call.body.optJSONObject("participant");
        if (sent == null) {
            throw new Refused(400, "participant is required");
        }
        int id = sent.optInt("id", parseInt(call.userId));
        JSONObject participant = participant(entry, id);
        if (participant == null) {
            throw new Refused(404, "Unknown participant");
        }
        if (call.userId != null && parseInt(call.userId) != id) {
            throw new Refused(400, "You can only edit your own profile");
        }
        JSONObject other = byUsername(entry, sent.optString("username"));
        if (other != null && other != participant) {
            throw new Refused(409, "This username is already taken");
        }
        for (String key : keys(sent)) {
            if (key.equals("password")) {
                if (!sent.getString(key).isEmpty()) {
                    participant.put(key, sent.getString(key));
                }
            } else if (key.equals("avatar")) {
                participant.put(key, avatarUrl(sent.optString(key), id, participant.optString(key)));
            } else if (!key.matches("id|uuid|event_id|accredited|registered|registration_date|sessions|points|other_points")) {
                participant.put(key, sent.get(key));
            }
        }
        return new JSONObject().put("message", "Profile updated").put("participant", participantView(entry, participant));
    }

    private JSONObject participants(JSONObject entry, Call call) throws Exception {
        // The app always sends all=false; every registered participant is listed.
        int page = page(call.param("page"));
        List<JSONObject> all = list(entry, "participants");
        Collections.sort(all, (a, b) -> a.optString("surname").compareToIgnoreCase(b.optString("surname")));
        JSONArray views = new JSONArray();
        for (JSONObject participant : pageOf(all, page)) {
            views.put(pick(participantView(entry, participant), "id", "name", "surname", "email", "username", "company",
                    "job_title", "accredited", "avatar", "custom_fields"));
        }
        return new JSONObject().put("participants", views).put("total_count", all.size()).put("total_pages", pages(all.size()));
    }

    ///////////// news, likes, comments, gallery, wall /////////////

    private JSONObject newsList(JSONObject entry, Call call) throws Exception {
        List<JSONObject> news = list(entry, "news");
        Collections.sort(news, (a, b) -> Long.compare(b.optLong("data_pubblicazione"), a.optLong("data_pubblicazione")));
        JSONArray views = new JSONArray();
        for (JSONObject item : news) {
            views.put(newsView(entry, item, parseInt(call.query.get("user_id"))));
        }
        return new JSONObject().put("press_releases", views);
    }

    private JSONObject newsDetail(JSONObject entry, int id, Call call) throws Exception {
        JSONObject news = find(entry, "news", id);
        if (news == null) {
            throw new Refused(404, "Unknown news");
        }
        return new JSONObject().put("result", newsView(entry, news, parseInt(call.query.get("user_id"))));
    }

    private JSONObject newsView(JSONObject entry, JSONObject news, int userId) throws Exception {
        int id = news.getInt("id");
        return copy(news).put("date", format(new Date(news.getLong("data_pubblicazione") * 1000), "dd/MM/yyyy"))
                .put("likes", likes(entry, "news", id)).put("user_like", userLikes(entry, "news", id, userId))
                .put("comments", comments(entry, "news", id));
    }

    private JSONObject like(JSONObject entry, Call call) throws Exception {
        int userId = call.body.optInt("user_id");
        String type = objectType(call.body.optString("object_type"));
        int objectId = call.body.optInt("object_id");
        if (participant(entry, userId) == null) {
            throw new Refused(400, "Log in to like");
        }
        socialObject(entry, type, objectId);
        JSONArray likes = entry.getJSONArray("likes");
        boolean liked = userLikes(entry, type, objectId, userId);
        if (liked) {
            for (int i = likes.length() - 1; i >= 0; i--) {
                JSONObject like = likes.getJSONObject(i);
                if (like.getString("object_type").equals(type) && like.getInt("object_id") == objectId && like.getInt("user_id") == userId) {
                    likes.remove(i);
                }
            }
        } else {
            likes.put(new JSONObject().put("object_type", type).put("object_id", objectId).put("user_id", userId));
        }
        return new JSONObject().put("message", liked ? "Like removed" : "Liked")
                .put("likes", likes(entry, type, objectId)).put("user_like", !liked);
    }

    private JSONObject comment(JSONObject entry, Call call) throws Exception {
        int userId = call.body.optInt("user_id");
        String type = objectType(call.body.optString("object_type"));
        int objectId = call.body.optInt("object_id");
        String content = call.body.optString("content").trim();
        if (participant(entry, userId) == null) {
            throw new Refused(400, "Log in to comment");
        }
        if (content.isEmpty()) {
            throw new Refused(400, "Write something first");
        }
        socialObject(entry, type, objectId);
        JSONObject comment;
        if (call.body.optInt("id") > 0) {
            comment = find(entry, "comments", call.body.optInt("id"));
            if (comment == null) {
                throw new Refused(404, "Unknown comment");
            }
            if (comment.getInt("author_id") != userId) {
                throw new Refused(400, "You can only edit your own comments");
            }
            comment.put("content", content);
        } else {
            comment = new JSONObject().put("id", mNextId++).put("object_type", type).put("object_id", objectId)
                    .put("author_id", userId).put("content", content).put("created_at", isoNow());
            entry.getJSONArray("comments").put(comment);
        }
        return new JSONObject().put("message", "Comment saved").put("result", commentView(entry, comment));
    }

    private JSONObject removeComment(JSONObject entry, Call call) throws Exception {
        JSONArray comments = entry.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            if (comment.getInt("id") == call.body.optInt("comment_id")) {
                if (comment.getInt("author_id") != call.body.optInt("user_id")) {
                    throw new Refused(400, "You can only delete your own comments");
                }
                comments.remove(i);
                return new JSONObject().put("message", "Comment deleted");
            }
        }
        throw new Refused(404, "Unknown comment");
    }

    private JSONObject gallery(JSONObject entry, Call call) throws Exception {
        int userId = parseInt(call.query.get("user_id"));
        JSONArray days = new JSONArray();
        for (JSONObject day : list(entry, "gallery")) {
            JSONArray objects = new JSONArray();
            for (int i = 0; i < day.getJSONArray("objects").length(); i++) {
                JSONObject photo = day.getJSONArray("objects").getJSONObject(i);
                objects.put(copy(photo).put("likes", likes(entry, "gallery", photo.getInt("id")))
                        .put("user_like", userLikes(entry, "gallery", photo.getInt("id"), userId)));
            }
            days.put(new JSONObject().put("date", day.getString("date")).put("objects", objects));
        }
        return new JSONObject().put("message", "").put("result", days);
    }

    private JSONObject galleryDetail(JSONObject entry, int id) throws Exception {
        socialObject(entry, "gallery", id);
        return new JSONObject().put("message", "").put("result", comments(entry, "gallery", id));
    }

    private JSONObject posts(JSONObject entry, Call call) throws Exception {
        int page = page(call.param("page"));
        int userId = parseInt(call.query.get("user_id"));
        List<JSONObject> posts = list(entry, "posts");
        Collections.sort(posts, (a, b) -> b.optInt("id") - a.optInt("id"));
        JSONArray views = new JSONArray();
        for (JSONObject post : pageOf(posts, page)) {
            views.put(postView(entry, post, userId));
        }
        if (userId > 0 && !posts.isEmpty()) {
            mLastSeenPost.put(userId, Math.max(posts.get(0).getInt("id"), lastSeenPost(userId)));
        }
        return new JSONObject().put("meta", new JSONObject().put("code", 200)).put("posts", views)
                .put("total_count", posts.size()).put("total_pages", pages(posts.size()))
                .put("posts_to_read", postsToRead(entry, userId));
    }

    private JSONObject postDetail(JSONObject entry, int id, Call call) throws Exception {
        JSONObject post = socialObject(entry, "post", id);
        return new JSONObject().put("result", postView(entry, post, parseInt(call.query.get("user_id"))));
    }

    private JSONObject writePost(JSONObject entry, Call call) throws Exception {
        int authorId = call.body.optInt("author_id");
        String content = call.body.optString("content").trim();
        if (participant(entry, authorId) == null) {
            throw new Refused(400, "Log in to write on the wall");
        }
        if (content.isEmpty()) {
            throw new Refused(400, "Write something first");
        }
        JSONObject post = new JSONObject().put("id", mNextId++).put("author_id", authorId).put("content", content)
                .put("created_at", isoNow());
        entry.getJSONArray("posts").put(post);
        return new JSONObject().put("meta", new JSONObject().put("code", 200).put("meta", 200))
                .put("message", "Post published").put("post", postView(entry, post, authorId));
    }

    private JSONObject postView(JSONObject entry, JSONObject post, int userId) throws Exception {
        int id = post.getInt("id");
        return pick(post, "id", "content", "created_at").put("likes", likes(entry, "post", id))
                .put("user_like", userLikes(entry, "post", id, userId))
                .put("author", author(participant(entry, post.getInt("author_id"))))
                .put("comments", comments(entry, "post", id));
    }

    ///////////// polls /////////////

    private JSONObject pollDetail(JSONObject entry, int id, Call call) throws Exception {
        JSONObject poll = find(entry.getJSONObject("event"), "polls", id);
        if (poll == null) {
            throw new Refused(404, "Unknown poll");
        }
        return pollView(poll, uuidOf(entry, call.userId));
    }

    private JSONObject vote(JSONObject entry, int id, Call call) throws Exception {
        JSONObject event = entry.getJSONObject("event");
        JSONObject poll = find(event, "polls", id);
        if (poll == null) {
            throw new Refused(404, "Unknown poll");
        }
        String uuid = call.body.optString("user_uuid");
        if (participantIdOf(entry, uuid) == 0) {
            throw new Refused(400, "Log in to vote");
        }
        long now = now();
        if (now < poll.getLong("start") || now > poll.getLong("end")) {
            throw new Refused(400, "This poll is closed");
        }
        if (voters(id).containsKey(uuid)) {
            throw new Refused(409, "You already voted in this poll");
        }
        List<Runnable> changes = new ArrayList<>();
        if (poll.getInt("poll_type") == 3) {
            JSONArray replies = call.body.optJSONArray("replies");
            if (replies == null || replies.length() == 0) {
                throw new Refused(400, "Answer at least one question");
            }
            for (int i = 0; i < replies.length(); i++) {
                JSONObject reply = replies.getJSONObject(i);
                JSONObject step = find(poll, "polls", reply.optInt("poll_id"));
                if (step == null) {
                    throw new Refused(400, "Unknown question " + reply.optInt("poll_id"));
                }
                changes.add(choose(step, reply.opt("reply_id"), reply.optString("content"), uuid));
            }
        } else {
            changes.add(choose(poll, call.body.opt("reply_id"), call.body.optString("content"), uuid));
        }
        for (Runnable change : changes) {
            change.run();
        }
        if (!voters(id).containsKey(uuid)) {
            // A multi-step poll counts as answered once its steps are.
            voters(id).put(uuid, new JSONArray());
        }
        poll.put("updated_at", now);
        event.put("updated_at", now);
        return pollView(poll, uuid).put("message", "Thank you for voting");
    }

    // Checks one answer to one poll and returns the change that records it.
    private Runnable choose(JSONObject poll, Object replyId, String content, String uuid) throws Exception {
        JSONArray chosen = new JSONArray();
        if (replyId instanceof JSONArray) {
            chosen = (JSONArray) replyId;
        } else if (replyId != null && parseInt(String.valueOf(replyId)) > 0) {
            chosen.put(parseInt(String.valueOf(replyId)));
        }
        List<JSONObject> replies = new ArrayList<>();
        if (poll.getInt("poll_type") == 2) {
            if (content.trim().isEmpty()) {
                throw new Refused(400, "Write an answer to \"" + poll.optString("question") + "\"");
            }
        } else {
            if (chosen.length() == 0 || (poll.getInt("poll_type") == 0 && chosen.length() > 1)) {
                throw new Refused(400, "Choose " + (poll.getInt("poll_type") == 0 ? "one answer" : "your answers")
                        + " to \"" + poll.optString("question") + "\"");
            }
            for (int i = 0; i < chosen.length(); i++) {
                JSONObject reply = find(poll, "replies", chosen.getInt(i));
                if (reply == null) {
                    throw new Refused(400, "Unknown answer " + chosen.get(i));
                }
                replies.add(reply);
            }
        }
        final JSONArray ids = chosen;
        return () -> {
            for (JSONObject reply : replies) {
                put(reply, "votes", reply.optInt("votes") + 1);
            }
            voters(poll.optInt("id")).put(uuid, ids);
        };
    }

    private Map<String, JSONArray> voters(int pollId) {
        if (!mVoters.containsKey(pollId)) {
            mVoters.put(pollId, new HashMap<>());
        }
        return mVoters.get(pollId);
    }

    private JSONArray pollViews(JSONArray polls, String uuid) throws JSONException {
        JSONArray views = new JSONArray();
        for (int i = 0; i < polls.length(); i++) {
            views.put(pollView(polls.getJSONObject(i), uuid));
        }
        return views;
    }

    // The poll with vote percentages, and whether (and what) the given participant voted.
    private JSONObject pollView(JSONObject poll, String uuid) throws JSONException {
        JSONObject view = copy(poll);
        JSONArray replies = view.getJSONArray("replies");
        int total = 0;
        for (int i = 0; i < replies.length(); i++) {
            total += replies.getJSONObject(i).optInt("votes");
        }
        for (int i = 0; i < replies.length(); i++) {
            JSONObject reply = replies.getJSONObject(i);
            reply.put("statistic", total == 0 ? 0 : Math.round(reply.optInt("votes") * 100f / total));
        }
        JSONArray chosen = uuid == null ? null : voters(poll.getInt("id")).get(uuid);
        view.put("user_reply", chosen != null).put("replies_id", chosen != null ? chosen : new JSONArray());
        view.put("polls", pollViews(poll.optJSONArray("polls") != null ? poll.getJSONArray("polls") : new JSONArray(), uuid));
        return view;
    }

    ///////////// notifications, photos /////////////

    private JSONObject notifications(JSONObject entry) throws Exception {
        List<JSONObject> all = list(entry, "notifications");
        Collections.sort(all, (a, b) -> Long.compare(b.optLong("publication_date"), a.optLong("publication_date")));
        JSONArray views = new JSONArray();
        for (JSONObject notification : all) {
            views.put(copy(notification).put("date", format(new Date(notification.getLong("publication_date") * 1000), "dd/MM/yyyy HH:mm")));
        }
        return new JSONObject().put("result", views);
    }

    private JSONObject photos(JSONObject entry, Call call) throws Exception {
        List<JSONObject> all = list(entry, "photos");
        Collections.sort(all, (a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        JSONArray views = new JSONArray();
        for (JSONObject photo : all) {
            JSONObject author = participant(entry, photo.getInt("author_id"));
            views.put(pick(photo, "id", "social_id", "url", "date", "caption", "location")
                    .put("author", pick(author, "id", "username"))
                    .put("likes", likes(entry, "photo", photo.getInt("id")))
                    .put("user_like", userLikes(entry, "photo", photo.getInt("id"), parseInt(call.userId))));
        }
        return new JSONObject().put("message", "").put("result", views);
    }

    // The upload route has no event in its path: the photo goes to the event of the sender.
    private JSONObject uploadPhoto(Call call) throws Exception {
        int userId = parseInt(call.userId);
        for (JSONObject entry : mEvents.values()) {
            if (participant(entry, userId) == null) {
                continue;
            }
            JSONObject photo = call.body.optJSONObject("photo");
            // Only the data URL prefix is checked. The image bytes are thrown away, and the stored
            // url points at the placeholder images route.
            if (photo == null || !photo.optString("data").startsWith("data:image/")) {
                throw new Refused(400, "Send a JPEG or PNG image");
            }
            int id = mNextId++;
            entry.getJSONArray("photos").put(new JSONObject().put("id", id)
                    .put("social_id", photo.optString("social_type", "eventup") + "_" + id).put("author_id", userId)
                    .put("url", baseUrl() + "images/photo_" + id + ".jpeg").put("date", now())
                    .put("caption", photo.optString("caption")).put("location", ""));
            return new JSONObject().put("message", "Photo uploaded");
        }
        throw new Refused(400, "Log in to upload photos");
    }

    ///////////// chat /////////////

    private JSONObject channels(JSONObject entry, Call call) throws Exception {
        int userId = chatUser(entry, call);
        JSONArray views = new JSONArray();
        for (JSONObject channel : list(entry, "channels")) {
            if (channel.getBoolean("is_private") && !isMember(channel, userId)) {
                continue;
            }
            List<JSONObject> messages = channelMessages(entry, channel.getInt("id"));
            JSONObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            views.put(pick(channel, "id", "name", "socket_name", "is_private")
                    .put("participants_count", channel.getJSONArray("members").length())
                    .put("messages_count", messages.size())
                    .put("updated_at", last != null ? last.getString("created_at") : channel.getString("created_at"))
                    .put("last_message", last != null ? pick(last, "message") : new JSONObject()));
        }
        return new JSONObject().put("results", views);
    }

    private JSONObject messages(JSONObject entry, int channelId, Call call) throws Exception {
        int userId = chatUser(entry, call);
        JSONObject channel = channel(entry, channelId);
        if (channel.getBoolean("is_private") && !isMember(channel, userId)) {
            throw new Refused(400, "This channel is private");
        }
        JSONArray views = new JSONArray();
        for (JSONObject message : channelMessages(entry, channelId)) {
            views.put(messageView(entry, message));
        }
        return new JSONObject().put("results", views);
    }

    private JSONObject join(JSONObject entry, int channelId, Call call) throws Exception {
        int userId = chatUser(entry, call);
        JSONObject channel = channel(entry, channelId);
        if (channel.getBoolean("is_private") && !isMember(channel, userId)) {
            throw new Refused(400, "This channel is private");
        }
        if (!isMember(channel, userId)) {
            channel.getJSONArray("members").put(userId);
        }
        return new JSONObject().put("message", "Joined " + channel.getString("name"));
    }

    private JSONObject sendMessage(JSONObject entry, int channelId, Call call) throws Exception {
        int userId = chatUser(entry, call);
        JSONObject channel = channel(entry, channelId);
        if (!isMember(channel, userId)) {
            throw new Refused(400, "Join the channel first");
        }
        String text = call.body.optString("message").trim();
        if (text.isEmpty()) {
            throw new Refused(400, "Write a message first");
        }
        JSONObject message = new JSONObject().put("id", mNextId++).put("channel_id", channelId).put("user_id", userId)
                .put("message", text).put("created_at", isoNow());
        entry.getJSONArray("messages").put(message);
        Map<String, Object> payload = new HashMap<>();
        payload.put("id", message.getInt("id"));
        payload.put("channel_id", channel.getString("socket_name"));
        payload.put("user_id", userId);
        payload.put("message", text);
        if (mSocketServer != null) {
            mSocketServer.getRoomOperations(channel.getString("socket_name")).sendEvent("message", payload);
        }
        return new JSONObject().put("result", messageView(entry, message));
    }

    private int chatUser(JSONObject entry, Call call) throws Refused {
        int userId = parseInt(call.userId);
        if (participant(entry, userId) == null) {
            throw new Refused(400, "Log in to chat");
        }
        return userId;
    }

    private JSONObject channel(JSONObject entry, int channelId) throws Exception {
        JSONObject channel = find(entry, "channels", channelId);
        if (channel == null) {
            throw new Refused(404, "Unknown channel");
        }
        return channel;
    }

    private static boolean isMember(JSONObject channel, int userId) throws JSONException {
        JSONArray members = channel.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getInt(i) == userId) {
                return true;
            }
        }
        return false;
    }

    private List<JSONObject> channelMessages(JSONObject entry, int channelId) throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject message : list(entry, "messages")) {
            if (message.getInt("channel_id") == channelId) {
                messages.add(message);
            }
        }
        return messages;
    }

    private JSONObject messageView(JSONObject entry, JSONObject message) throws JSONException {
        JSONObject author = author(participant(entry, message.getInt("user_id")));
        author.put("fullname", (author.optString("name") + " " + author.optString("surname")).trim());
        return pick(message, "id", "user_id", "message", "created_at").put("table", "participant").put("file", "")
                .put("file_type", "").put("preview", "").put("user_read", true).put("author", author);
    }

    ///////////// certifications /////////////

    private JSONObject searchObjects(JSONObject entry, Call call) throws Exception {
        String search = call.param("search").trim().toLowerCase(Locale.ROOT);
        if (search.isEmpty()) {
            throw new Refused(400, "Type something to search");
        }
        JSONArray output = new JSONArray();
        for (JSONObject object : list(entry, "objects")) {
            if (object.getString("key").toLowerCase(Locale.ROOT).contains(search)
                    || object.getString("label").toLowerCase(Locale.ROOT).contains(search)) {
                output.put(object);
            }
        }
        return new JSONObject().put("output", output);
    }

    private JSONObject history(JSONObject entry, Call call) throws Exception {
        int userId = certificationUser(entry, call);
        JSONArray views = new JSONArray();
        for (JSONObject item : list(entry, "history")) {
            if (item.getInt("user_id") == userId) {
                views.put(item);
            }
        }
        return new JSONObject().put("history", views);
    }

    private JSONObject saveHistory(JSONObject entry, Call call) throws Exception {
        int userId = certificationUser(entry, call);
        JSONObject sent = call.body.optJSONObject("certification");
        if (sent == null || sent.optString("obj_key").trim().isEmpty()) {
            throw new Refused(400, "Choose an activity");
        }
        if (sent.optInt("obj_amount", 1) < 1) {
            throw new Refused(400, "The amount must be at least 1");
        }
        String date = format(new Date(), "dd/MM/yyyy");
        if (!sent.optString("date").isEmpty()) {
            try {
                date = format(parse(sent.getString("date"), "yyyy-MM-dd'T'HH:mm:ss.SSS 'UTC'"), "dd/MM/yyyy");
            } catch (ParseException e) {
                throw new Refused(400, "The date must look like 2030-06-10T09:00:00.000 UTC");
            }
        }
        String attachment = sent.optString("attachment");
        if (!attachment.isEmpty() && !attachment.startsWith("data:image/") && !attachment.startsWith("data:application/pdf")) {
            throw new Refused(400, "Attach a PDF or an image");
        }
        JSONObject item;
        if (sent.optInt("id") > 0) {
            item = find(entry, "history", sent.optInt("id"));
            if (item == null || item.getInt("user_id") != userId) {
                throw new Refused(404, "Unknown entry");
            }
        } else {
            item = new JSONObject().put("id", mNextId++).put("user_id", userId).put("pdf_thumb", "").put("pdf_url", "");
            entry.getJSONArray("history").put(item);
        }
        item.put("date", date).put("obj_key", sent.getString("obj_key")).put("obj_label", sent.optString("obj_label"))
                .put("obj_option", sent.optString("obj_option")).put("obj_amount", sent.optInt("obj_amount", 1))
                .put("checkbox", sent.optString("checkbox", "false"));
        if (attachment.startsWith("data:application/pdf")) {
            // Only the URLs are stored. The attachment itself is dropped, so both links answer
            // with the generated PDF or the placeholder PNG.
            item.put("pdf_url", baseUrl() + "files/cert_" + item.getInt("id") + ".pdf")
                    .put("pdf_thumb", baseUrl() + "images/cert_" + item.getInt("id") + ".png");
        } else if (!attachment.isEmpty()) {
            item.put("pdf_url", baseUrl() + "images/cert_" + item.getInt("id") + ".jpeg")
                    .put("pdf_thumb", baseUrl() + "images/cert_" + item.getInt("id") + ".jpeg");
        }
        return new JSONObject().put("message", "Entry saved").put("result", item);
    }

    private JSONObject deleteHistory(JSONObject entry, int id, Call call) throws Exception {
        int userId = certificationUser(entry, call);
        JSONArray history = entry.getJSONArray("history");
        for (int i = 0; i < history.length(); i++) {
            if (history.getJSONObject(i).getInt("id") == id && history.getJSONObject(i).getInt("user_id") == userId) {
                history.remove(i);
                return new JSONObject().put("message", "Entry deleted");
            }
        }
        throw new Refused(404, "Unknown entry");
    }

    private int certificationUser(JSONObject entry, Call call) throws Refused {
        int userId = parseInt(call.userId);
        if (participant(entry, userId) == null) {
            throw new Refused(400, "Log in to see your certifications");
        }
        return userId;
    }

    ///////////// Twitter /////////////

    // GET twitter/search?q=<words> (the tweets whose text or author's screen name hold every word,
    // with or without # or @) and GET twitter/user?screen_name=<name>: a JSON array of
    // {id, text, user{name, screen_name}, created_at}, newest first.
    private JSONArray tweets(Call call, boolean search) throws Exception {
        String wanted = (search ? call.param("q") : call.param("screen_name")).trim().replaceFirst("^[#@]", "").toLowerCase(Locale.ROOT);
        if (wanted.isEmpty()) {
            throw new Refused(400, search ? "q is required" : "screen_name is required");
        }
        JSONArray tweets = mData.getJSONArray("tweets");
        JSONArray found = new JSONArray();
        for (int i = tweets.length() - 1; i >= 0; i--) {
            JSONObject tweet = tweets.getJSONObject(i);
            List<String> words = new ArrayList<>(Arrays.asList(tweet.getString("text").toLowerCase(Locale.ROOT).split("\\W+")));
            words.add(tweet.getJSONObject("user").getString("screen_name").toLowerCase(Locale.ROOT));
            boolean match = search
                    ? words.containsAll(Arrays.asList(wanted.split("\\W+")))
                    : tweet.getJSONObject("user").getString("screen_name").equalsIgnoreCase(wanted);
            if (match) {
                found.put(tweet);
            }
        }
        return found;
    }

    ///////////// shared views and look-ups /////////////

    private JSONObject participantView(JSONObject entry, JSONObject participant) throws JSONException {
        JSONObject view = copy(participant);
        view.remove("password");
        view.remove("other_points");
        return view.put("event_id", entry.getJSONObject("event").getInt("id"))
                .put("qrcode_url", "images/qr_" + participant.getString("uuid") + ".png")
                .put("posts_to_read", postsToRead(entry, participant.getInt("id")));
    }

    private static JSONObject author(JSONObject participant) throws JSONException {
        return pick(participant, "id", "name", "surname", "username", "company", "avatar");
    }

    private JSONArray comments(JSONObject entry, String type, int id) throws JSONException {
        JSONArray views = new JSONArray();
        for (JSONObject comment : list(entry, "comments")) {
            if (comment.getString("object_type").equals(type) && comment.getInt("object_id") == id) {
                views.put(commentView(entry, comment));
            }
        }
        return views;
    }

    private JSONObject commentView(JSONObject entry, JSONObject comment) throws JSONException {
        String date = comment.getString("created_at");
        try {
            date = format(parse(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), "dd/MM/yyyy HH:mm");
        } catch (ParseException e) {
        }
        return pick(comment, "id", "content", "created_at").put("date", date)
                .put("author", author(participant(entry, comment.getInt("author_id"))));
    }

    // The like and comment routes name news "press_release" and "news"; both mean a news item.
    private static String objectType(String type) {
        return type.equals("press_release") ? "news" : type;
    }

    private JSONObject socialObject(JSONObject entry, String type, int id) throws Exception {
        JSONObject found = null;
        if (type.equals("news")) {
            found = find(entry, "news", id);
        } else if (type.equals("post")) {
            found = find(entry, "posts", id);
        } else if (type.equals("gallery")) {
            for (JSONObject day : list(entry, "gallery")) {
                found = found != null ? found : find(day, "objects", id);
            }
        }
        if (found == null) {
            throw new Refused(404, "Unknown " + type + " " + id);
        }
        return found;
    }

    private int likes(JSONObject entry, String type, int id) throws JSONException {
        int count = 0;
        for (JSONObject like : list(entry, "likes")) {
            count += like.getString("object_type").equals(type) && like.getInt("object_id") == id ? 1 : 0;
        }
        return count;
    }

    private boolean userLikes(JSONObject entry, String type, int id, int userId) throws JSONException {
        for (JSONObject like : list(entry, "likes")) {
            if (like.getString("object_type").equals(type) && like.getInt("object_id") == id && like.getInt("user_id") == userId) {
                return true;
            }
        }
        return false;
    }

    private int lastSeenPost(int userId) {
        Integer seen = mLastSeenPost.get(userId);
        return seen == null ? 0 : seen;
    }

    private int postsToRead(JSONObject entry, int userId) throws JSONException {
        int count = 0;
        for (JSONObject post : list(entry, "posts")) {
            count += post.getInt("id") > lastSeenPost(userId) && post.getInt("author_id") != userId ? 1 : 0;
        }
        return userId > 0 ? count : 0;
    }

    private static JSONObject participant(JSONObject entry, int id) {
        for (JSONObject participant : list(entry, "participants")) {
            if (participant.optInt("id") == id) {
                return participant;
            }
        }
        return null;
    }

    private static JSONObject byUsername(JSONObject entry, String username) {
        for (JSONObject participant : list(entry, "participants")) {
            if (participant.optString("username").equalsIgnoreCase(username)) {
                return participant;
            }
        }
        return null;
    }

    private static String uuidOf(JSONObject entry, String userId) {
        JSONObject participant = participant(entry, parseInt(userId));
        return participant == null ? null : participant.optString("uuid");
    }

    private static int participantIdOf(JSONObject entry, String uuid) {
        for (JSONObject participant : list(entry, "participants")) {
            if (participant.optString("uuid").equals(uuid)) {
                return participant.optInt("id");
            }
        }
        return 0;
    }

    private static int countBy(JSONObject entry, String collection, String key, int id) {
        int count = 0;
        for (JSONObject item : list(entry, collection)) {
            count += item.optInt(key) == id ? 1 : 0;
        }
        return count;
    }

    private String avatarUrl(String sent, int id, String current) {
        return sent.startsWith("data:image/") ? baseUrl() + "images/avatar_" + id + "_" + (mNextId++) + ".jpeg"
                : sent.isEmpty() ? current : sent;
    }

    private String baseUrl() {
        InetSocketAddress address = mHttpServer.getAddress();
        return "http://" + HOST + ":" + address.getPort() + "/";
    }

    private static int page(String page) throws Refused {
        int number = parseInt(page);
        if (number < 1) {
            throw new Refused(400, "page must be 1 or more");
        }
        return number;
    }

    private static int pages(int count) {
        return (count + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    private static List<JSONObject> pageOf(List<JSONObject> all, int page) {
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        return all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
    }

    ///////////// small helpers /////////////

    private static JSONObject find(JSONObject parent, String collection, int id) {
        for (JSONObject item : list(parent, collection)) {
            if (item.optInt("id") == id) {
                return item;
            }
        }
        return null;
    }

    private static List<JSONObject> list(JSONObject parent, String collection) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = parent.optJSONArray(collection);
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.optJSONObject(i));
        }
        return items;
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    private static JSONObject pick(JSONObject object, String... keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            if (object != null && object.has(key)) {
                picked.put(key, object.get(key));
            }
        }
        return picked;
    }

    private static JSONObject copy(JSONObject object) throws JSONException {
        return new JSONObject(object.toString());
    }

    private static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String isoNow() {
        return format(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    private static String format(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static Date parse(String text, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(text);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
