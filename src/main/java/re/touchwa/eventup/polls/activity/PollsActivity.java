/*
 * Hosts the polls list fragment and, acting as its PollsInterface, opens PollDetailActivity for a
 * selected poll. A non-empty TITLE extra overrides the default toolbar title.
 */
package re.touchwa.eventup.polls.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.models.Poll;
import re.touchwa.eventup.polls.fragment.PollsFragment;
import re.touchwa.eventup.polls.interfaces.PollsInterface;

public class PollsActivity extends TWRActivity implements PollsInterface {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_polls);

        // Adding only when there is no saved state keeps the restored fragment after a
        // configuration change.
        if (savedInstanceState == null) {
            PollsFragment pollsFragment = new PollsFragment();
            mFragmentManager.beginTransaction().replace(R.id.detail_container, pollsFragment).commit();
        }


    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String title = getString(R.string.MENU_polls);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))) {
            title = getIntent().getStringExtra("TITLE");
        }
        setToolbarTitle(title);
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Sends the poll id under BUNDLE_ID and its title under TITLE. PollDetailActivity forwards all
     * extras to its fragment as arguments and uses TITLE as its toolbar title.
     */
    @Override
    public void onPollSelected(Poll poll) {
        Bundle arguments = new Bundle();
        arguments.putInt("BUNDLE_ID", poll.realmGet$id());
        arguments.putString("TITLE", poll.realmGet$title());
        Intent intent = new Intent(this, PollDetailActivity.class);
        intent.putExtras(arguments);
        startActivity(intent);
    }


}
