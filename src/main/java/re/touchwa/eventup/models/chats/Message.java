/*
 * Holds one chat message for a channel as a Realm object, built either empty or from one JSON
 * object. The JSON constructor copies the text, file and read-state keys and stamps the channelId
 * given by the caller. It then parses createdAt into date and builds a nested MessageAuthor from
 * the "author" object when one is present. fromArray maps a JSON array to messages in index order,
 * all sharing one channelId.
 */
package re.touchwa.eventup.models.chats;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_chats_MessageRealmProxyInterface;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.util.Utils;

public class Message extends RealmObject implements re_touchwa_eventup_models_chats_MessageRealmProxyInterface {

    @PrimaryKey
    public int id;
    /**
     * Taken from the constructor argument, not the payload.
     */
    public int channelId;
    public int userId;
    public String table;
    public String message;
    public String file;
    public String fileType;
    public String preview;
    public String createdAt;
    /**
     * Derived from createdAt. It is null after the empty constructor.
     */
    public Date date;
    public boolean userRead;
    /**
     * Nested author. It stays null when the payload has no "author" object and after the empty
     * constructor.
     */
    public MessageAuthor author;

    public Message() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$channelId(0);
        realmSet$userId(0);
        realmSet$table("");
        realmSet$message("");
        realmSet$file("");
        realmSet$fileType("");
        realmSet$preview("");
        realmSet$createdAt("");
        realmSet$date(null);
        realmSet$userRead(false);
        realmSet$author(null);
    }

    /**
     * object must be non-null. For example, {"id":5,"user_id":2,"message":"hi"} gives id 5, userId
     * 2 and message "hi", with empty file, fileType and preview, and userRead false.
     */
    public Message(JSONObject object, int channelId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$channelId(0);
        realmSet$userId(0);
        realmSet$table("");
        realmSet$message("");
        realmSet$file("");
        realmSet$fileType("");
        realmSet$preview("");
        realmSet$createdAt("");
        realmSet$date(null);
        realmSet$userRead(false);
        realmSet$author(null);

        realmSet$id(object.optInt("id"));
        realmSet$channelId(channelId);
        realmSet$userId(object.optInt("user_id"));
        realmSet$table(object.optString("table"));
        // The explicit "" fallback matches what optString without a default returns for a missing
        // key, so these four fields behave the same as table and createdAt.
        realmSet$message(object.optString("message", ""));
        realmSet$file(object.optString("file", ""));
        realmSet$fileType(object.optString("file_type", ""));
        realmSet$preview(object.optString("preview", ""));
        realmSet$createdAt(object.optString("created_at"));
        realmSet$userRead(object.optBoolean("user_read"));
        // Must follow the createdAt setter because it reads createdAt back through its accessor.
        // Unlike in Channel, no try block surrounds this call, so any exception it throws leaves
        // the constructor.
        realmSet$date(Utils.parseDateTimeFromFormat(realmGet$createdAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true, true));

        // optJSONObject returns null for an absent or non-object "author", which leaves author
        // null.
        JSONObject authorObject = object.optJSONObject("author");
        if (authorObject != null) {
            realmSet$author(new MessageAuthor(authorObject));
        }
    }

    /**
     * A null array gives an empty list. Otherwise each element becomes a message in array order.
     */
    public static ArrayList<Message> fromArray(JSONArray array, int channelId) {
        ArrayList<Message> messages = new ArrayList<>();
        if(array == null) {
            return messages;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            Message message = new Message(object, channelId);
            messages.add(message);
        }

        return messages;
    }

    @Override
    public MessageAuthor realmGet$author() {
        return author;
    }

    @Override
    public int realmGet$channelId() {
        return channelId;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$file() {
        return file;
    }

    @Override
    public String realmGet$fileType() {
        return fileType;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public String realmGet$preview() {
        return preview;
    }

    @Override
    public String realmGet$table() {
        return table;
    }

    @Override
    public int realmGet$userId() {
        return userId;
    }

    @Override
    public boolean realmGet$userRead() {
        return userRead;
    }

    /**
     * Stores the reference it is given. The JSON constructor passes a new MessageAuthor built from
     * the payload.
     */
    @Override
    public void realmSet$author(MessageAuthor author) {
        this.author = author;
    }

    @Override
    public void realmSet$channelId(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public void realmSet$file(String file) {
        this.file = file;
    }

    @Override
    public void realmSet$fileType(String fileType) {
        this.fileType = fileType;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public void realmSet$preview(String preview) {
        this.preview = preview;
    }

    @Override
    public void realmSet$table(String table) {
        this.table = table;
    }

    @Override
    public void realmSet$userId(int userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$userRead(boolean userRead) {
        this.userRead = userRead;
    }
}
