package io.realm;

import re.touchwa.eventup.models.Author;

/**
 * Accessors for Comment, as the model implements them. id has a getter but no setter here.
 */
public interface re_touchwa_eventup_models_CommentRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$parentId();
    public void realmSet$parentId(int value);
    public String realmGet$parentType();
    public void realmSet$parentType(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public Author realmGet$author();
    public void realmSet$author(Author value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
}
