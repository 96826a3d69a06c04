/*
 * Declares Realm accessors for a chat channel: event, name, socket name, privacy flag, counters,
 * last message and two time fields.
 */
package io.realm;

import java.util.Date;

/**
 * Accessors for Channel, as the model implements them. id has a getter but no setter here.
 */
public interface re_touchwa_eventup_models_chats_ChannelRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$eventId();
    public void realmSet$eventId(int value);
    /**
     * updatedAt is kept as a String while date is a java.util.Date; the two are separate fields.
     */
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public String realmGet$lastMessage();
    public void realmSet$lastMessage(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$socketName();
    public void realmSet$socketName(String value);
    public boolean realmGet$isPrivate();
    public void realmSet$isPrivate(boolean value);
    /**
     * participantsCount and messagesCount are stored ints, not counted from lists here.
     */
    public int realmGet$participantsCount();
    public void realmSet$participantsCount(int value);
    public int realmGet$messagesCount();
    public void realmSet$messagesCount(int value);
    public Date realmGet$date();
    public void realmSet$date(Date value);
}
