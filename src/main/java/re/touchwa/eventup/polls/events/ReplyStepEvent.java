/*
 * Carries one answered poll step: the poll id, the chosen reply ids and any typed content.
 */
package re.touchwa.eventup.polls.events;

public class ReplyStepEvent {

    public int pollId = 0;
    public int[] replyId = new int[]{};
    public String content = "";

    public ReplyStepEvent(int pollId, int[] replyId, String content) {
        this.pollId = pollId;
        this.replyId = replyId;
        this.content = content;
    }
}
