package io.realm;

import re.touchwa.eventup.models.Author;
import re.touchwa.eventup.models.Comment;

/**
 * Accessors for Post, as the model implements them. id, comments have a getter but no setter here.
 */
public interface re_touchwa_eventup_models_PostRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$event_id();
    public void realmSet$event_id(int value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public Author realmGet$author();
    public void realmSet$author(Author value);
    public RealmList<Comment> realmGet$comments();
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public int realmGet$likes();
    public void realmSet$likes(int value);
    public boolean realmGet$user_like();
    public void realmSet$user_like(boolean value);
}
