/*
 * Callback contract that receives the uuid of a sponsor the user clicked.
 */
package re.touchwa.eventup.sponsors.interfaces;

public interface SponsorsInterface {
	void onSponsorClicked(String sponsorUuid);
}
