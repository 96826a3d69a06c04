/*
 * Declares Realm accessors for a multi-event entry: name, start and end (data_inizio, data_fine),
 * category, type, an invisible flag, a voucher code and a linked image.
 */
package io.realm;

import re.touchwa.eventup.models.MultiEventImage;

/**
 * Accessors for MultiEvent, as the model implements them. id has a getter but no setter here.
 */
public interface re_touchwa_eventup_models_MultiEventRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$name();
    public void realmSet$name(String value);
    public long realmGet$data_inizio();
    public void realmSet$data_inizio(long value);
    public long realmGet$data_fine();
    public void realmSet$data_fine(long value);
    public String realmGet$category();
    public void realmSet$category(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public boolean realmGet$invisible();
    public void realmSet$invisible(boolean value);
    public String realmGet$voucherCode();
    public void realmSet$voucherCode(String value);
    /**
     * image links to a separate MultiEventImage object with its four image strings, rather than
     * storing those strings on the event itself.
     */
    public MultiEventImage realmGet$image();
    public void realmSet$image(MultiEventImage value);
}
