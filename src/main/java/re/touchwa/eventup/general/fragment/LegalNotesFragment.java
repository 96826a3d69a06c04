package re.touchwa.eventup.general.fragment;

import re.touchwa.eventup.web.fragment.WebViewFragment;

/**
 * Shows the legal notes of the current setup (Setup.legal_notes, HTML). LegalNotesActivity sets
 * the title.
 */
public class LegalNotesFragment extends WebViewFragment {

    @Override
    protected void show() {
        // mSetup is never null after TWRFragment.onViewCreated (a blank Setup at worst).
        showHtml(mSetup.realmGet$legalNotes());
    }
}
