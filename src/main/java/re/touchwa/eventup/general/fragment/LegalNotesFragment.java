package re.touchwa.eventup.general.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.commons.TWRWebClient;
import re.touchwa.eventup.customviews.TWRWebView;

/**
 * Shows the legal notes of the current setup (Setup.legal_notes, HTML) in a web view built in
 * code. Links follow TWRWebClient. LegalNotesActivity sets the title.
 */
public class LegalNotesFragment extends TWRFragment {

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
        // mSetup is never null after TWRFragment.onViewCreated (a blank Setup at worst).
        String legalNotes = mSetup.realmGet$legalNotes();
        mWebView.loadData(legalNotes == null ? "" : legalNotes, "text/html; charset=UTF-8", "ISO-8859-1");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
