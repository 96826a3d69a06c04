/*
 * Holds one app-wide locale and applies it to contexts, through an override configuration on API
 * 17 and later and through the application's resources below that.
 */
package re.touchwa.eventup.util;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.ContextThemeWrapper;

import java.util.Locale;

public class LocaleUtils {
    /**
     * Read by both updateConfig paths; null means no override, and then both do nothing.
     */
    private static Locale sLocale;

    public static void setLocale(Locale locale) {
        sLocale = locale;
        if (sLocale != null)
            Locale.setDefault(sLocale);
    }

    /**
     * Must be called before the wrapper's resources are first used, since
     * applyOverrideConfiguration throws once they exist.
     */
    public static void updateConfig(ContextThemeWrapper wrapper) {
        if (sLocale != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = new Configuration();
            configuration.setLocale(sLocale);
            wrapper.applyOverrideConfiguration(configuration);
        }
    }

    public static void updateConfig(Application application, Configuration configuration) {
        if (sLocale != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Work on a copy of the incoming configuration
            Configuration config = new Configuration(configuration);
            // Deprecated locale field; this path only runs before JB-MR1
            config.locale = sLocale;
            Resources res = application.getBaseContext().getResources();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
}
