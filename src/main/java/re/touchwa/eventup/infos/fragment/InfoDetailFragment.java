package re.touchwa.eventup.infos.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;

import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.commons.TWRWebClient;
import re.touchwa.eventup.customviews.TWRWebView;
import re.touchwa.eventup.models.DynamicInfo;

/**
 * Shows the HTML content of a dynamic info in a web view built in code. The content comes as
 * "BUNDLE_CONTENT"; when that is empty it is read from the DynamicInfo with id "INFO_ID".
 * "TITLE" becomes the toolbar title. Links follow TWRWebClient (custom tab, dialer, mail, pdf
 * viewer).
 */
public class InfoDetailFragment extends TWRFragment {

    private int mInfoId = -1;
    private String mTitle = "";
    private String mContent = "";
    private TWRWebView mWebView;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args == null) return;
        mInfoId = args.getInt("INFO_ID", -1);
        mTitle = args.getString("TITLE", "");
        mContent = args.getString("BUNDLE_CONTENT", "");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("INFO_ID", mInfoId);
        outState.putString("TITLE", mTitle);
        outState.putString("BUNDLE_CONTENT", mContent);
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
        if (savedInstanceState != null) {
            mInfoId = savedInstanceState.getInt("INFO_ID", -1);
            mTitle = savedInstanceState.getString("TITLE", "");
            mContent = savedInstanceState.getString("BUNDLE_CONTENT", "");
        }

        if (TextUtils.isEmpty(mContent) && mInfoId != -1) {
            Realm realm = Realm.getDefaultInstance();
            DynamicInfo info = realm.where(DynamicInfo.class).equalTo("id", mInfoId).findFirst();
            if (info != null) {
                mContent = info.realmGet$content();
                if (TextUtils.isEmpty(mTitle)) {
                    mTitle = info.realmGet$title();
                }
            }
            realm.close();
        }

        if (!TextUtils.isEmpty(mTitle)) {
            setToolbarTitle(mTitle);
        }
        mActivity.setDisplayHomeAsUpEnabled();
        mWebView.loadData(mContent == null ? "" : mContent, "text/html; charset=UTF-8", "ISO-8859-1");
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
     * Goes back in the web view's history when it has one and then returns false (back handled);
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
