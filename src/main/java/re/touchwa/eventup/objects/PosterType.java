/*
 * The two groups a poster row can belong to: authors or speakers.
 */
package re.touchwa.eventup.objects;

public enum  PosterType {
    AUTHORS,
    SPEAKERS
}
