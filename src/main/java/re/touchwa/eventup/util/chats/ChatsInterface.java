/*
 * Receives ChatManager's connection state changes, raw event payloads and error messages.
 */
package re.touchwa.eventup.util.chats;

public interface ChatsInterface {
    void onConnected();
    void onDisconnected();
    void onEmitterEvent(String key, Object... args);
    void onError(String error);
}
