// Stand-in for Alerter (not served here): told when an alert banner has gone.
package com.tapadoo.alerter;

public interface OnHideAlertListener {

    void onHide();
}
