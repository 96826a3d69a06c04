/*
 * An empty class that declares no fields or methods.
 */
package re.touchwa.eventup.commons;

public class TWRPresenter {
}
