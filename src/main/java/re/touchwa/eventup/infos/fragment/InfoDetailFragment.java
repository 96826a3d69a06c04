package re.touchwa.eventup.infos.fragment;

import android.text.TextUtils;

import io.realm.Realm;

import re.touchwa.eventup.models.DynamicInfo;
import re.touchwa.eventup.web.fragment.WebViewFragment;

/**
 * Shows the HTML content of a dynamic info. The content comes as "BUNDLE_CONTENT"; when that is
 * empty it is read from the DynamicInfo with id "INFO_ID". "TITLE" becomes the toolbar title.
 * Links follow TWRWebClient (custom tab, dialer, mail, pdf viewer).
 */
public class InfoDetailFragment extends WebViewFragment {

    @Override
    protected void show() {
        String content = getArguments() == null ? "" : getArguments().getString("BUNDLE_CONTENT", "");
        int infoId = getArguments() == null ? -1 : getArguments().getInt("INFO_ID", -1);
        if (TextUtils.isEmpty(content) && infoId != -1) {
            Realm realm = Realm.getDefaultInstance();
            DynamicInfo info = realm.where(DynamicInfo.class).equalTo("id", infoId).findFirst();
            if (info != null) {
                content = info.realmGet$content();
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
        showHtml(content);
    }
}
