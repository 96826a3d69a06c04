// Stand-in for Google Maps (not served here): the map's UI switches; the plain map view has no
// toolbar, so they change nothing.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
