package re.touchwa.eventup.web.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.commons.TWRWebClient;
import re.touchwa.eventup.customviews.TWRWebView;

/**
 * Shows the web page at "BUNDLE_URL" (e.g. the external link of a push notification) in a web
 * view built in code. Pages navigate inside the view; pdf, tel: and mailto: links and other
 * schemes go through TWRWebClient. "TITLE", when given, becomes the toolbar title.
 * The app's HTML pages (credits, legal notes, dynamic infos, abstracts) extend it and show their
 * content instead, with every link following TWRWebClient.
 */
public class WebViewFragment extends TWRFragment {

    protected String mUrl = "";
    protected String mTitle = "";
    protected TWRWebView mWebView;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args == null) return;
        mUrl = args.getString("BUNDLE_URL", "");
        mTitle = args.getString("TITLE", "");
    }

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
        show();
    }

    /** Loads the page at mUrl; nothing to show without a URL. */
    @SuppressLint("SetJavaScriptEnabled")
    protected void show() {
        if (TextUtils.isEmpty(mUrl)) {
            getActivity().finish();
            return;
        }
        if (!TextUtils.isEmpty(mTitle)) {
            setToolbarTitle(mTitle);
        }
        mActivity.setDisplayHomeAsUpEnabled();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new TWRWebClient(getActivity()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web pages stay in this view; everything else follows the app's link policy.
                if ((url.startsWith("http://") || url.startsWith("https://")) && !url.contains(".pdf")) {
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.loadUrl(mUrl);
    }

    /** Shows an HTML text (none: an empty page). */
    protected void showHtml(String html) {
        mWebView.loadData(html == null ? "" : html, "text/html; charset=UTF-8", "ISO-8859-1");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Goes back in the page history when there is one and then returns false (back handled);
     * returns true when the activity should handle back itself.
     */
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return false;
        }
        return true;
    }
}
