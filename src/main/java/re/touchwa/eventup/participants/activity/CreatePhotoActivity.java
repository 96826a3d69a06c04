/*
 * Hosts the photo creation form and uploads its image. On first creation it adds
 * CreatePhotoFragment, whose arguments are the intent extras. The fragment calls
 * onSendImageToBackend with a base64 image and a caption. That method shows a progress dialog,
 * builds the JSON body and runs TWRUploadPhotoRequest. The result comes back through exec.
 */
package re.touchwa.eventup.participants.activity;

import android.os.Bundle;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.commons.events.EnableEvent;
import re.touchwa.eventup.participants.fragment.CreatePhotoFragment;
import re.touchwa.eventup.participants.interfaces.CreatePhotoInterface;
import re.touchwa.eventup.requests.TWRUploadPhotoRequest;
import re.touchwa.eventup.util.Closure;
import re.touchwa.eventup.util.Utils;

public class CreatePhotoActivity extends TWRActivity implements CreatePhotoInterface, Closure {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_photo);

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            CreatePhotoFragment fragment = new CreatePhotoFragment();
            // The extras include the "BUNDLE_IMAGE" Uri that PhotosActivity puts on the intent.
            fragment.setArguments(getIntent().getExtras());

            mFragmentManager.beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String title = "";

        // A non-empty "TITLE" extra overrides the default photos title.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))) {
            title = getIntent().getStringExtra("TITLE");
        } else {
            title = getString(R.string.MENU_photos);
        }

        setToolbarTitle(title);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onSendImageToBackend(String imageBase64, String imageCaption) {
        // The dialog is kept in mMaterialDialog so that exec can dismiss it when the request
        // finishes.
        mMaterialDialog = Utils.createProgressDialog(this, null, getString(R.string.sending_data)).show();

        JSONObject body = new JSONObject();
        try {
            JSONObject photo = new JSONObject();
            // The image goes out as a data URI with a JPEG base64 prefix.
            photo.put("data", "data:image/jpeg;base64," + imageBase64);
            photo.put("social_type", "eventup");
            photo.put("caption", imageCaption);

            body.put("photo", photo);
        } catch (Exception e) {
            // Do nothing
        }

        TWRUploadPhotoRequest mRequest = new TWRUploadPhotoRequest(this);
        // The current language code is passed as the request's argument, and the result returns
        // through this activity's exec.
        mRequest.run(this, body, new Object[]{Utils.getLanguageCode()});
    }

    @Override
    public void exec(String requestName, Object object, boolean isFailed) {
        // Results that arrive while another activity is in front are ignored.
        if (!(TWRApplication.getActiveActivity() instanceof CreatePhotoActivity)) {
            return;
        }

        // Dismiss dialog
        try {
            // Any exception from dismissing is swallowed so that the result below is still
            // handled.
            mMaterialDialog.dismiss();
        } catch (Exception e) {
            // Do nothing
        }

        if (isFailed) {
            // On failure an EnableEvent(true) is posted on the default EventBus for its
            // subscribers.
            EventBus.getDefault().post(new EnableEvent(true));
        } else if (requestName.equalsIgnoreCase("TWRUploadPhotoRequest")) {
            if (object instanceof JSONObject) {
                String message = ((JSONObject)object).optString("message");

                // The server's message is shown for 1000 ms, and then the activity finishes
                // through the method reference.
                Utils.createSnackBar(this, message, 1000L, this::finish);
            }
        }
    }
}
