// Stand-in for PhotoEditor (not served here): the kind of view added to the editor.
package ja.burhanrashid52.photoeditor;

public enum ViewType {
    IMAGE
}
