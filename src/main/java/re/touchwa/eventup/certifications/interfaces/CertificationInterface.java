/*
 * Callback contract: one call shows the history, the other passes a JSON history entry.
 */
package re.touchwa.eventup.certifications.interfaces;

import org.json.JSONObject;

public interface CertificationInterface {

    void onShowHistory();

    void sendHistoryEntry(JSONObject entry);
}
