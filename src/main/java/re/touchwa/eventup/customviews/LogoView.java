/*
 * Image view that shows the event's logo, taken from the stored Setup of the current event. init
 * reads the logo_key attribute and loads that Setup from Realm. It then picks a URL and either
 * hands it to Glide or falls back to the bundled logo drawable. Styling is skipped in the layout
 * editor.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.realm.Realm;

import re.touchwa.eventup.R;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.util.Utils;

public class LogoView extends AppCompatImageView {
    public LogoView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null, 0);
        }
    }

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs, 0);
        }
    }

    public LogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Theme defTheme = context.getTheme();

        TypedArray arr = defTheme.obtainStyledAttributes(attrs, R.styleable.TWRLogoView, defStyleAttr, 0);

        String logoKey;
        try {
            logoKey = arr.getString(R.styleable.TWRLogoView_logo_key);
        }finally {
            arr.recycle();
        }

        // An absent or empty logo_key falls back to "logo". Only "login_logo_url", in any case,
        // changes which URL is chosen below.
        if (TextUtils.isEmpty(logoKey)) {
            logoKey = "logo";
        }

        Realm realm = Realm.getDefaultInstance();
        Setup lastSetup;
        try {
            // Setup is matched on the event id stored in shared preferences. copyFromRealm
            // detaches the row so its fields stay readable after the Realm is closed in the
            // finally block.
            lastSetup = realm.where(Setup.class).equalTo("id", Utils.getEventIdFromShared(context)).findFirst();
            if (lastSetup != null) {
                lastSetup = realm.copyFromRealm(lastSetup);
            }
        } finally {
            realm.close();
        }
        String lastLogoUrl;
        int defaultLogo = R.drawable.eventup_logo;
        if (lastSetup != null) {
            lastLogoUrl = lastSetup.realmGet$logo();
            if (logoKey.equalsIgnoreCase("login_logo_url")) {
                String loginLogoUrl = lastSetup.realmGet$login_logo_url();
                // The login logo wins only when it is non-empty; otherwise the general logo URL is
                // kept.
                lastLogoUrl = TextUtils.isEmpty(loginLogoUrl) ? lastLogoUrl : loginLogoUrl;
            }
            if (TextUtils.isEmpty(lastLogoUrl)) {
                setImageResource(defaultLogo);
            } else {
                // Glide loads asynchronously and writes into this view; dontAnimate shows the
                // image without a fade.
                Glide.with(context)
                        .load(lastLogoUrl)
                        .apply(new RequestOptions().dontAnimate())
                        .into(this);
            }
        }else {
            setImageResource(defaultLogo);
        }
    }
}
