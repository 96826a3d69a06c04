package re.touchwa.eventup.classifications.fragment;

import re.touchwa.eventup.web.fragment.WebViewFragment;

/**
 * Shows a classification's web page: its link URL comes as "BUNDLE_URL" and its name as
 * "TITLE" (with "BUNDLE_ID", the classification id, unused here). Page handling and back
 * navigation are those of WebViewFragment.
 */
public class ClassificationWebViewFragment extends WebViewFragment {
}
