/*
 * Callback reporting which Poll the user picked from a list.
 */
package re.touchwa.eventup.polls.interfaces;

import re.touchwa.eventup.models.Poll;

public interface PollsInterface {

    void onPollSelected(Poll pollSelected);

}
