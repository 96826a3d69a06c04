package io.realm;

/**
 * Accessors for MultiEventImage, as the model implements them. iphone has a getter but no setter
 * here.
 */
public interface re_touchwa_eventup_models_MultiEventImageRealmProxyInterface {
    public String realmGet$iphone();
    public String realmGet$iphone2x();
    public void realmSet$iphone2x(String value);
    public String realmGet$ipad();
    public void realmSet$ipad(String value);
    public String realmGet$ipad2x();
    public void realmSet$ipad2x(String value);
}
