/*
 * Declares Realm accessors for a chat message: channel, sender, text, a file with its type and
 * preview, two time fields, a read flag and an author link.
 */
package io.realm;

import java.util.Date;
import re.touchwa.eventup.models.chats.MessageAuthor;

/**
 * Accessors for Message, as the model implements them. id has a getter but no setter here.
 */
public interface re_touchwa_eventup_models_chats_MessageRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$channelId();
    public void realmSet$channelId(int value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public String realmGet$table();
    public void realmSet$table(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public String realmGet$file();
    public void realmSet$file(String value);
    public String realmGet$fileType();
    public void realmSet$fileType(String value);
    public String realmGet$preview();
    public void realmSet$preview(String value);
    /**
     * createdAt is a String and date a java.util.Date, kept as separate fields.
     */
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public Date realmGet$date();
    public void realmSet$date(Date value);
    public boolean realmGet$userRead();
    public void realmSet$userRead(boolean value);
    /**
     * author links to a MessageAuthor object, while userId is a separate int.
     */
    public MessageAuthor realmGet$author();
    public void realmSet$author(MessageAuthor value);
}
