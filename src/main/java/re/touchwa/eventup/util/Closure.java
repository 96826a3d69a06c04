/*
 * Callback that hands back a tagged result object and an error flag.
 */
package re.touchwa.eventup.util;

public interface Closure {
    void exec(String tag, Object result, boolean error);
}
