/*
 * Drives a chat channel screen. start() opens a socket through ChatManager and installs the view's
 * listeners, and socket events re-fetch the channel detail, while sendMessage posts text. Both
 * requests report back through exec. For channel detail, exec mirrors the server's message list
 * into Realm for that channel, deleting stale rows, and hands the date-sorted stored messages to
 * the view. mRequest holds only the latest request, which stop() cancels before disconnecting the
 * socket.
 */
package re.touchwa.eventup.chats.presenters;

import android.content.Context;
import android.widget.Toast;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.commons.TWRPresenter;
import re.touchwa.eventup.models.chats.Message;
import re.touchwa.eventup.requests.TWRBaseRequest;
import re.touchwa.eventup.requests.TWRChannelDetailRequest;
import re.touchwa.eventup.requests.TWRChannelMessageRequest;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.TWRLog;
import re.touchwa.eventup.util.Utils;
import re.touchwa.eventup.util.chats.ChatManager;
import re.touchwa.eventup.util.chats.ChatsInterface;

public class ChannelViewPresenter extends TWRPresenter
        implements ChannelViewContract.Presenter, Closure, ChatsInterface {

    private ChannelViewContract.View mView;
    private Context mContext;
    private TWRBaseRequest mRequest;
    private boolean mFirstLoad = true;
    /**
     * Set while a detail request is pending; exec resets it for any request result, including a
     * message send's reply.
     */
    private boolean isLoading = false;
    private ChatManager mChatManager = null;
    /**
     * Follows onConnected and onDisconnected; onEmitterEvent ignores events while this is false.
     */
    private boolean mSocketConnected = false;

    public ChannelViewPresenter( Context context, ChannelViewContract.View view ) {
        mView = view;
        mContext = context;
        // A default request object lets stop() call cancel even before any load has run.
        mRequest = new TWRChannelDetailRequest(context);

        mView.setPresenter(this);
    }

    public ChannelViewContract.View getView() {
        return mView;
    }

    private void socketConnection() {
        // Passes this presenter, which implements ChatsInterface, together with the current user.
        mChatManager = ChatManager.getInstance( this, mView.getUser() );
        try {
            mChatManager.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // A bad socket URI leaves mChatManager null, which onConnected checks before joining.
            mChatManager = null;
        }
    }

    @Override
    public void start() {
        socketConnection();
        mView.setListeners();
    }

    @Override
    public void stop() {
        // Each teardown step is wrapped separately, so a failure in one, such as a null
        // mChatManager after a URI error, does not skip the other.
        try {
            mRequest.cancel();
        }catch ( Exception e ){}

        try {
            mChatManager.disconnect();
        }catch ( Exception e ){}
    }

    @Override
    public void sendMessage( String message ) {
        // exec closes this dialog on success and also on error for this request name.
        mView.showDialogLoading(true);

        JSONObject params = new JSONObject();
        try {
            params.put("message", message);
        }catch ( Exception e ){}

        // Replacing mRequest means stop() now cancels this send rather than an earlier detail
        // load.
        mRequest = new TWRChannelMessageRequest( mContext );
        // Path arguments are the stored event id, the channel id and the language code, all as
        // strings.
        mRequest.run( this, params, new Object[]{
            String.valueOf( Utils.getEventIdFromShared(mContext) ),
            String.valueOf( mView.getChannelId() ), Utils.getLanguageCode() } );
    }

    @Override
    public void loadChannel( boolean force ) {
        loadChannel( (force || mFirstLoad), true );
        mFirstLoad = false;
    }

    /**
     * A call made while a request is pending is dropped, not queued, so a socket event arriving
     * mid-load starts no second fetch.
     */
    private void loadChannel( boolean force, boolean loading ){
        if( isLoading ){
            return;
        }
        isLoading = true;
        if( loading ){
            mView.showLoading(true);
        }

        mRequest = new TWRChannelDetailRequest( mContext );
        mRequest.run(this, String.valueOf( Utils.getEventIdFromShared(mContext) ),
                String.valueOf( mView.getChannelId() ), Utils.getLanguageCode() );
    }

    @Override
    public void onConnected() {
        mSocketConnected = true;
        if( mChatManager != null ) {
            // Joins the socket channel named by socketName; a resulting "join" event is handled in
            // onEmitterEvent and reloads the channel.
            mChatManager.join( mView.getChannelId(), mView.getChannel().realmGet$socketName() );
        } else {
            // Reached when mChatManager was cleared after a URI error.
            Toast.makeText( mContext, "Impossible to connect to socket.", Toast.LENGTH_SHORT ).show();
        }
    }

    @Override
    public void onDisconnected() {
        mSocketConnected = false;
    }

    @Override
    public void onEmitterEvent( String event, Object... args ) {
        if( mSocketConnected == false ){
            return;
        }

        // Both known events re-fetch the whole channel detail and ignore the event arguments; any
        // other event name is ignored.
        switch ( event ){
            case "message":
                TWRLog.d( "New messages!" );
                loadChannel( true, true );
            break;
            case "join":
                TWRLog.d( "Joined correctly to channel!" );
                loadChannel( true, true );
            break;
        }
    }

    @Override
    public void onError(String msg) {
        Toast.makeText( mContext, msg, Toast.LENGTH_SHORT ).show();
    }

    //Closure
    @Override
    public void exec(String requestName, Object result, boolean error) {
        // Cleared first for every request, success or error, so a later loadChannel can run.
        isLoading = false;
        // A null context means the view is detached, so nothing else is touched.
        if( mView.getViewContext() == null ){
            return;
        }
        mView.showLoading(false);

        // On error only the send dialog is closed; after a failed detail load, Realm and the view
        // keep what they already held.
        if( error ){
            if( requestName.equalsIgnoreCase("TWRChannelMessageRequest") ){
                mView.showDialogLoading(false);
            }
            return;
        }

        final int channelId = mView.getChannelId();
        if( result instanceof JSONObject ) {
            JSONObject jsonObject = (JSONObject) result;
            if (requestName.equalsIgnoreCase("TWRChannelDetailRequest")) {
                JSONArray arrMessages = jsonObject.optJSONArray("results");
                ArrayList<Message> messages;

                Realm realm = Realm.getDefaultInstance();
                ArrayList<Integer> idsRealmObjects = new ArrayList<>();

                // fromArray receives the same channel id that the Realm queries below filter on.
                messages = new ArrayList<Message>(Message.fromArray(arrMessages, channelId));
                if (arrMessages.length() > 0) {
                    for (Message realmObject : messages) {
                        idsRealmObjects.add(realmObject.realmGet$id());
                    }

                    // In one transaction, upserts the fetched messages and deletes this channel's
                    // rows whose id is not among them; for example, stored ids 1, 2, 3 and fetched
                    // ids 2, 3, 4 leave 2, 3, 4.
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(messages);
                    realm.where(Message.class)
                            .equalTo("channelId", channelId)
                            .and()
                            .not()
                            .in("id", idsRealmObjects.toArray(new Integer[idsRealmObjects.size()]))
                            .findAll()
                            .deleteAllFromRealm();
                    realm.commitTransaction();
                } else {
                    // An empty server list deletes every stored message of this channel.
                    realm.beginTransaction();
                    realm.where(Message.class)
                            .equalTo("channelId", channelId)
                            .findAll()
                            .deleteAllFromRealm();
                    realm.commitTransaction();
                }

                // Messages are read back from Realm rather than taken from the parsed list, sorted
                // oldest first by date.
                RealmResults<Message> realmResults = realm.where(Message.class)
                        .equalTo("channelId", channelId)
                        .findAll()
                        .sort("date", Sort.ASCENDING);

                ArrayList<Message> storedMessages = new ArrayList<Message>(realmResults);
                realm.close();
                mView.loadChannel( storedMessages );
            }else if (requestName.equalsIgnoreCase("TWRChannelMessageRequest")) {
                mView.showDialogLoading(false);
                mView.clearEditText();
            }
        }
    }
}
