/*
 * Event-bus message carrying name-search text and category list, which EventsFragment applies to
 * its Realm query.
 */
package re.touchwa.eventup.startup.events;

public class MultiEventFilterEvent {
    public String mFilter = "";
    public String[] mFilterType = {"congress", "fair"};

    public MultiEventFilterEvent() {}

    public MultiEventFilterEvent(String filter, String[] filterType) {
        mFilter = filter;
        mFilterType = filterType;
    }
}
