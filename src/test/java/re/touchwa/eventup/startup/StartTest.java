package re.touchwa.eventup.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.startup.activity.LoginActivity;
import re.touchwa.eventup.startup.activity.MultiEventActivity;

public class StartTest extends AppTestCase {

    @Test
    public void startListsTheCompanyEventsAndOpensTheLoginOfAnEventThatNeedsIt() {
        launch();
        MultiEventActivity multiEvent = next(MultiEventActivity.class);
        click(multiEvent, "EventUp Congress 2030");
        next(LoginActivity.class);
    }

    @Test
    public void loginOpensTheDashboard() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        click(dashboard, "News");
    }
}
