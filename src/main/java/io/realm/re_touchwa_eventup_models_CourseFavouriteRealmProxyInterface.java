package io.realm;

import re.touchwa.eventup.models.RealmInteger;

/**
 * Accessors for CourseFavourite, as the model implements them. ids has a getter but no setter
 * here.
 */
public interface re_touchwa_eventup_models_CourseFavouriteRealmProxyInterface {
    public RealmList<RealmInteger> realmGet$ids();
}
