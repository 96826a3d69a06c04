package re.touchwa.eventup.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.commons.TWRWebClient;
import re.touchwa.eventup.customviews.TWRWebView;

/**
 * Shows the current event's credits (Event.credits, HTML) in a web view built in code. Links
 * follow TWRWebClient. CreditsActivity sets the title and asks canGoBack/goBack on back.
 */
public class CreditsFragment extends TWRFragment {

    private TWRWebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new TWRWebView(getActivity());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new TWRWebClient(getActivity()));
        return mWebView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
        // No stored event shows an empty page.
        String credits = mEvent != null ? mEvent.realmGet$credits() : null;
        mWebView.loadData(credits == null ? "" : credits, "text/html; charset=UTF-8", "ISO-8859-1");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }
}
