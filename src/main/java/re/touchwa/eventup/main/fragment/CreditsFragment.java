package re.touchwa.eventup.main.fragment;

import re.touchwa.eventup.web.fragment.WebViewFragment;

/**
 * Shows the current event's credits (Event.credits, HTML). CreditsActivity sets the title and
 * asks canGoBack/goBack on back.
 */
public class CreditsFragment extends WebViewFragment {

    @Override
    protected void show() {
        initEvent();
        // No stored event shows an empty page.
        showHtml(mEvent != null ? mEvent.realmGet$credits() : null);
    }

    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        onBackPressed();
    }
}
