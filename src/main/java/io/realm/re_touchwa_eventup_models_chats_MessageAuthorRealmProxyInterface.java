/*
 * Declares Realm accessors for a chat message's author: id, name, surname, username, fullname and
 * avatar.
 */
package io.realm;

/**
 * Accessors for MessageAuthor, as the model implements them.
 */
public interface re_touchwa_eventup_models_chats_MessageAuthorRealmProxyInterface {
    /**
     * Unlike most models here, id has a setter, so it can be set after creation.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$surname();
    public void realmSet$surname(String value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public String realmGet$fullname();
    public void realmSet$fullname(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
}
