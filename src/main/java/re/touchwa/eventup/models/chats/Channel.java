/*
 * Holds a chat channel for an event as a Realm object, built either empty or from one JSON object.
 * The JSON constructor copies snake_case keys such as "socket_name" and "participants_count" into
 * fields. It then derives date by parsing the updatedAt string it has just stored, so updatedAt
 * must be set first. lastMessage keeps raw text that getLastMessageAsJsonObject parses on demand.
 * fromArray maps an array to channels in order, all with the same eventId.
 */
package re.touchwa.eventup.models.chats;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.re_touchwa_eventup_models_chats_ChannelRealmProxyInterface;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.util.Utils;

public class Channel extends RealmObject implements re_touchwa_eventup_models_chats_ChannelRealmProxyInterface {

    @PrimaryKey
    public int id;
    /**
     * Defaults to -1 rather than 0. Only the JSON constructor replaces it, using the caller's
     * event id.
     */
    public int eventId;
    public String updatedAt;
    /**
     * Raw JSON text of the latest message, which getLastMessageAsJsonObject parses.
     */
    public String lastMessage;

    public String name;
    public String socketName;
    public boolean isPrivate;
    public int participantsCount;
    public int messagesCount;
    /**
     * Parsed form of updatedAt. It is null when parsing fails and after the empty constructor.
     */
    public Date date;

    public Channel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$eventId(-1);
        realmSet$name("");
        realmSet$socketName("");
        realmSet$isPrivate(false);
        realmSet$participantsCount(0);
        realmSet$messagesCount(0);
        realmSet$updatedAt("");
        realmSet$lastMessage("");
        realmSet$date(null);
    }

    /**
     * object must be non-null. optBoolean gives false and optInt gives 0 for missing keys, so a
     * channel without "is_private" has isPrivate false, and missing counts are zero.
     */
    public Channel(JSONObject object, int eventId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(0);
        realmSet$eventId(-1);
        realmSet$name("");
        realmSet$socketName("");
        realmSet$isPrivate(false);
        realmSet$participantsCount(0);
        realmSet$messagesCount(0);
        realmSet$updatedAt("");
        realmSet$lastMessage("");
        realmSet$date(null);

        realmSet$id(object.optInt("id"));
        realmSet$eventId(eventId);
        realmSet$name(object.optString("name"));
        realmSet$socketName(object.optString("socket_name"));
        realmSet$isPrivate(object.optBoolean("is_private"));
        realmSet$participantsCount(object.optInt("participants_count"));
        realmSet$messagesCount(object.optInt("messages_count"));
        realmSet$updatedAt(object.optString("updated_at"));
        realmSet$lastMessage(object.optString("last_message"));

        // Any exception from parsing is swallowed and date stays null, so a missing or differently
        // shaped updated_at still produces a channel. The pattern expects a millisecond field and
        // a literal trailing Z.
        try {
            realmSet$date(Utils.parseDateTimeFromFormat(realmGet$updatedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true, true));
        } catch (Exception ex) {

        }
    }

    /**
     * A null array gives an empty list. Otherwise the array's order is kept.
     */
    public static ArrayList<Channel> fromArray(JSONArray array, int eventId) {
        ArrayList<Channel> channels = new ArrayList<>();
        if(array == null) {
            return channels;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            Channel channel = new Channel(object, eventId);
            channels.add(channel);
        }

        return channels;
    }

    /**
     * Parses the stored lastMessage text as a JSON object on each call. Any exception returns
     * null, whether from malformed text, text that is not an object, or a null channel, so callers
     * must check the result.
     */
    public static JSONObject getLastMessageAsJsonObject(Channel channel) {
        try {
            return new JSONObject(channel.realmGet$lastMessage());
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public int realmGet$eventId() {
        return eventId;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isPrivate() {
        return isPrivate;
    }

    @Override
    public String realmGet$lastMessage() {
        return lastMessage;
    }

    @Override
    public int realmGet$messagesCount() {
        return messagesCount;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$participantsCount() {
        return participantsCount;
    }

    @Override
    public String realmGet$socketName() {
        return socketName;
    }

    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }

    /**
     * Set only by the constructors here. Nothing in this class re-derives date if updatedAt is
     * changed later.
     */
    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public void realmSet$eventId(int eventId) {
        this.eventId = eventId;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    @Override
    public void realmSet$lastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public void realmSet$messagesCount(int messagesCount) {
        this.messagesCount = messagesCount;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$participantsCount(int participantsCount) {
        this.participantsCount = participantsCount;
    }

    @Override
    public void realmSet$socketName(String socketName) {
        this.socketName = socketName;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
