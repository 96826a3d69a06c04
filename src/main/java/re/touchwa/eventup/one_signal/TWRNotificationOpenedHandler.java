/*
 * Opens the right screen when the user taps a push notification, or falls back to the splash
 * screen. It first looks up the stored event setup by the event id kept in shared preferences, and
 * sends the user to the launcher if there is none, or if the event requires login and nobody is
 * logged in. Otherwise it decodes the payload's custom_json value, parses it as JSON, and uses
 * notification_type to pick a JsonParser method and a detail activity. A found item is opened
 * through a TaskStackBuilder and the method returns. Every other path, including any exception,
 * ends in openLauncherActivity.
 */
package re.touchwa.eventup.one_signal;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.crashlytics.android.Crashlytics;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import io.realm.Realm;

import org.json.JSONObject;

import re.touchwa.eventup.exhibitors.activity.ExhibitorDetailActivity;
import re.touchwa.eventup.gallery.activity.GalleryDetailActivity;
import re.touchwa.eventup.gallery.activity.GalleryZoomableActivity;
import re.touchwa.eventup.models.Exhibitor;
import re.touchwa.eventup.models.Gallery;
import re.touchwa.eventup.models.News;
import re.touchwa.eventup.models.Poll;
import re.touchwa.eventup.models.Poster;
import re.touchwa.eventup.models.Product;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.news.activity.NewsDetailActivity;
import re.touchwa.eventup.polls.activity.PollDetailActivity;
import re.touchwa.eventup.posters.activity.PosterDetailActivity;
import re.touchwa.eventup.products.activity.ProductDetailActivity;
import re.touchwa.eventup.startup.activity.SplashActivity;
import re.touchwa.eventup.util.JsonParser;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;
import re.touchwa.eventup.web.activity.WebViewActivity;

/**
 * Implements OneSignal's callback for taps on a notification; one instance keeps a single wrapped
 * context for every tap it handles.
 */
public class TWRNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    /**
     * Wraps the constructor's context and serves the Realm lookup, the session check, the task
     * stack and the launcher start.
     */
    private ContextWrapper mContext = null;

    public TWRNotificationOpenedHandler(Context context) {
        mContext = new ContextWrapper(context);
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;

        // findFirst gives null when no Setup row has the stored event id, which the check below
        // turns into a launcher start.
        Setup setup = Realm.getDefaultInstance().where(Setup.class)
                .equalTo("id", Integer.valueOf(Utils.getEventIdFromShared(mContext))).findFirst();

        // Without a local setup, or when the event needs login and the session is not logged in,
        // no detail screen is opened.
        if (setup == null) {
            openLauncherActivity();
            return;
        } else if (setup.realmGet$login() && !SessionManager.getInstance(mContext).isLoggedIn()) {
            openLauncherActivity();
            return;
        }

        // The builder adds the target intent together with its declared parent activities, so Back
        // walks up through the app instead of leaving it.
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(mContext);

        // With no additional data there is nothing to route on, so the else branch opens the
        // launcher.
        if (data != null) {
            // A missing key gives an empty string, which still goes through decoding and parsing
            // inside the try; an exception there lands in the catch and the launcher opens.
            String customJson = data.optString("custom_json");
            Intent intent;

            try {
                String customData = Utils.decodeBase64WithZLibCompression(customJson);

                JSONObject jsonObject = new JSONObject(customData);

                // Every branch that does not start a screen sets this flag before breaking out of
                // the switch.
                boolean openLauncher = false;
                // A missing type becomes "" and so reaches the default branch.
                String notificationType = jsonObject.optString("notification_type", "");
                switch (notificationType) {
                    case "external_link":
                        String link = jsonObject.optString("value");
                        // An empty or missing link has nothing to show, so it falls back to the
                        // launcher.
                        if (!TextUtils.isEmpty(link)) {
                            intent = new Intent(mContext.getApplicationContext(), WebViewActivity.class);
                            // The link is handed to WebViewActivity under the "BUNDLE_URL" key.
                            intent.putExtra("BUNDLE_URL", link);

                            taskStackBuilder.addNextIntentWithParentStack(intent);
                            // startActivities launches the whole stack at once; the return skips
                            // the launcher fallback below.
                            taskStackBuilder.startActivities();
                            return;
                        } else {
                            openLauncher = true;
                        }
                        break;
                    case "press_releases":
                        // The parsed item only counts as found when its id is above zero; an id of
                        // 0 or below sends the user to the launcher. The same rule applies to
                        // every parser below.
                        News news = JsonParser.parsePressReleaseJson(mContext, jsonObject);

                        if (news.realmGet$id() > 0) {
                            intent = new Intent(mContext.getApplicationContext(), NewsDetailActivity.class);
                            intent.putExtra("NEWS_ID", news.realmGet$id());

                            taskStackBuilder.addNextIntentWithParentStack(intent);
                            taskStackBuilder.startActivities();
                            return;
                        } else {
                            openLauncher = true;
                        }
                        break;
                    case "exhibitor_businesses":
                        Exhibitor exhibitor = JsonParser.parseExhibitorJson(mContext, jsonObject);

                        if (exhibitor.realmGet$id() > 0) {
                            intent = new Intent(mContext.getApplicationContext(), ExhibitorDetailActivity.class);
                            // The exhibitor id travels under the "SPEAKER_ID" key.
                            intent.putExtra("SPEAKER_ID", exhibitor.realmGet$id());
                            // ColorGenerator.MATERIAL derives the colour from the name, so the
                            // same exhibitor name always gets the same colour.
                            intent.putExtra("COLOR", ColorGenerator.MATERIAL.getColor(exhibitor.realmGet$name()));

                            taskStackBuilder.addNextIntentWithParentStack(intent);
                            taskStackBuilder.startActivities();
                            return;
                        } else {
                            openLauncher = true;
                        }
                        break;
                    case "posters":
                        Poster poster = JsonParser.parsePosterJson(mContext, jsonObject);

                        if (poster.realmGet$id() > 0) {
                            intent = new Intent(mContext.getApplicationContext(), PosterDetailActivity.class);
                            // Posters and polls both pass their id as "BUNDLE_ID" and their title
                            // as "TITLE".
                            intent.putExtra("BUNDLE_ID", poster.realmGet$id());
                            intent.putExtra("TITLE", poster.realmGet$title());

                            taskStackBuilder.addNextIntentWithParentStack(intent);
                            taskStackBuilder.startActivities();
                            return;
                        } else {
                            openLauncher = true;
                        }
                        break;
                    case "polls":
                        Poll poll = JsonParser.parsePollJson(mContext, jsonObject);

                        if (poll.realmGet$id() > 0) {
                            intent = new Intent(mContext.getApplicationContext(), PollDetailActivity.class);
                            intent.putExtra("BUNDLE_ID", poll.realmGet$id());
                            intent.putExtra("TITLE", poll.realmGet$title());

                            taskStackBuilder.addNextIntentWithParentStack(intent);
                            taskStackBuilder.startActivities();
                            return;
                        } else {
                            openLauncher = true;
                        }
                        break;
                    // Buildings have no detail screen here and always open the launcher.
                    case "buildings":
                        openLauncher = true;
                        break;
                    case "products":
                        Product product = JsonParser.parseProductJson(mContext, jsonObject);
                        if (product.realmGet$id() > 0) {
                            intent = new Intent(mContext.getApplicationContext(), ProductDetailActivity.class);
                            // Products use their own key, "BUNDLE_PRODUCT_ID", for the id.
                            intent.putExtra("BUNDLE_PRODUCT_ID", product.realmGet$id());

                            taskStackBuilder.addNextIntentWithParentStack(intent);
                            taskStackBuilder.startActivities();
                            return;
                        } else {
                            openLauncher = true;
                        }
                        break;
                    case "galleries":
                        Gallery gallery = JsonParser.parseGalleryJson(mContext, jsonObject);
                        if (gallery.realmGet$id() > 0) {
                            intent = new Intent(mContext.getApplicationContext(), GalleryDetailActivity.class);
                            // When the setup's gallery_detail_single flag is true, the detail
                            // intent is replaced by one for the zoomable single-image screen; both
                            // get the same "GALLERY_ID" extra.
                            if (setup.realmGet$gallery_detail_single()) {
                                intent = new Intent(mContext.getApplicationContext(), GalleryZoomableActivity.class);
                            }
                            intent.putExtra("GALLERY_ID", gallery.realmGet$id());

                            taskStackBuilder.addNextIntentWithParentStack(intent);
                            taskStackBuilder.startActivities();
                            return;
                        } else {
                            openLauncher = true;
                        }
                        break;
                    default:
                        openLauncher = true;
                        break;
                }
                // Only a flagged fallback continues past this point to the launcher start below.
                if (!openLauncher) {
                    return;
                }
            } catch (Exception e) {
                // Failures from decoding, JSON parsing or the parsers are printed and sent to
                // Crashlytics. The logging call is wrapped so that an error inside it cannot
                // escape the handler.
                e.printStackTrace();
                try {
                    Crashlytics.logException(e);
                } catch (Exception ex) {
                    // Do nothing
                }
            }
            // Reached after a flagged fallback or a caught exception.
            openLauncherActivity();
        } else {
            openLauncherActivity();
        }
    }

    /**
     * The launcher is started with NEW_TASK because the context is not an Activity. CLEAR_TOP
     * clears any activities above an existing splash instance.
     */
    private void openLauncherActivity() {
        Intent launchIntent = new Intent(mContext.getApplicationContext(), SplashActivity.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        mContext.startActivity(launchIntent);
    }
}
