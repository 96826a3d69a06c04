/*
 * Shows the classifications list by hosting ClassificationsFragment with the intent's extras, and
 * receives its selection callback. A selected classification that has a link URL opens
 * ClassificationWebViewActivity with its name, id and URL. A classification without a link does
 * nothing.
 */
package re.touchwa.eventup.classifications.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.classifications.fragment.ClassificationsFragment;
import re.touchwa.eventup.classifications.interfaces.ClassificationsInterface;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.models.Classification;

public class ClassificationsActivity extends TWRActivity
        implements ClassificationsInterface {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_classifications);

        // Skipped on recreation so that the restored fragment is kept.
        if (savedInstanceState == null) {
            ClassificationsFragment fragment = new ClassificationsFragment();
            fragment.setArguments( getIntent().getExtras() );
            mFragmentManager.beginTransaction()
                    .replace( R.id.detail_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState ) {
        super.onPostCreate( savedInstanceState );
    }

    @Override
    public void onClassificationSelected( Classification classification ) {
        Intent intent = null;

        Bundle bundle = new Bundle();
        // TITLE, BUNDLE_ID and BUNDLE_URL reach the web view fragment, because that activity
        // forwards its extras as the fragment's arguments.
        if (!TextUtils.isEmpty(classification.realmGet$linkUrl())) {
            intent = new Intent( this, ClassificationWebViewActivity.class );
            bundle.putString( "TITLE", classification.realmGet$name() );
            bundle.putInt( "BUNDLE_ID", classification.realmGet$id() );
            bundle.putString( "BUNDLE_URL", classification.realmGet$linkUrl() );

            intent.putExtras(bundle);
        }

        // The intent stays null when the link is empty, so nothing starts.
        if ( intent != null ) {
            startActivity(intent);
        }
    }


}
