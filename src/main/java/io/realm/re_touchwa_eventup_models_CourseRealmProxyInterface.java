/*
 * Declares Realm's realmGet$/realmSet$ accessors for a course's stored fields, so any object
 * implementing it exposes them through one interface.
 */
package io.realm;

import re.touchwa.eventup.models.RealmString;

/**
 * Accessors for Course, as the model implements them. id, moderators, speakers have a getter but
 * no setter here.
 */
public interface re_touchwa_eventup_models_CourseRealmProxyInterface {
    public int realmGet$id();
    public int realmGet$event_id();
    public void realmSet$event_id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * courseDate, timeStart and timeEnd are plain longs; nothing here fixes their unit or requires
     * timeStart to come before timeEnd.
     */
    public long realmGet$courseDate();
    public void realmSet$courseDate(long value);
    public long realmGet$timeStart();
    public void realmSet$timeStart(long value);
    public long realmGet$timeEnd();
    public void realmSet$timeEnd(long value);
    public String realmGet$president();
    public void realmSet$president(String value);
    /**
     * moderators and speakers hold strings wrapped in RealmString objects; with no setter, their
     * entries are changed through the returned RealmList itself.
     */
    public RealmList<RealmString> realmGet$moderators();
    public RealmList<RealmString> realmGet$speakers();
    public String realmGet$location();
    public void realmSet$location(String value);
    public String realmGet$pdfUrl();
    public void realmSet$pdfUrl(String value);
    public boolean realmGet$favourite();
    public void realmSet$favourite(boolean value);
    public int realmGet$categoryId();
    public void realmSet$categoryId(int value);
}
