/*
 * Builds a view intent for an app's Play Store page. When the Play Store package is installed, the
 * intent is pinned to it so the page opens there rather than in a browser or chooser.
 */
package re.touchwa.eventup.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

public class IntentHelper {

    public static Intent createIntentForGooglePlay(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, getGooglePlay(packageName));

        if (isPackageExists(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        }

        return intent;
    }

    public static Uri getGooglePlay(String id) {
        return id == null ? null : Uri.parse("https://play.google.com/store/apps/details?id=" + id);
    }

    public static boolean isPackageExists(Context context, String targetPackage) {
        // Scans every installed app with no flags and returns true on the first exact package-name
        // match.
        for (ApplicationInfo packageInfo : context.getPackageManager().getInstalledApplications(0)) {
            if (packageInfo.packageName.equals(targetPackage))
                return true;
        }

        return false;
    }
}
