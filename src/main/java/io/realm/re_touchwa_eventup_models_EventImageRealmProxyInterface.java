/*
 * Declares the accessors the EventImage proxy implements for its five string fields; iphone has
 * only a getter, as it is the primary key.
 */
package io.realm;

public interface re_touchwa_eventup_models_EventImageRealmProxyInterface {
    public String realmGet$iphone();
    public String realmGet$iphone2x();
    public void realmSet$iphone2x(String value);
    public String realmGet$ipad();
    public void realmSet$ipad(String value);
    public String realmGet$ipad2x();
    public void realmSet$ipad2x(String value);
    public String realmGet$original();
    public void realmSet$original(String value);
}
