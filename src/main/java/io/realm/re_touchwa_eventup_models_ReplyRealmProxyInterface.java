package io.realm;

/**
 * Accessors for Reply, as the model implements them. id has a getter but no setter here.
 */
public interface re_touchwa_eventup_models_ReplyRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$pollId();
    public void realmSet$pollId(int value);
    public int realmGet$votes();
    public void realmSet$votes(int value);
    public int realmGet$statistic();
    public void realmSet$statistic(int value);
    public String realmGet$content();
    public void realmSet$content(String value);
}
