package re.touchwa.eventup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.startup.activity.LoginActivity;
import re.touchwa.eventup.startup.activity.MultiEventActivity;

/**
 * The host's part of the start, no more: the stub server, the app's real Application and
 * SplashActivity with the permissions a user grants, then each activity the app asks for, as
 * Android would start it. Prints the texts of each screen and saves it as target/screens/NAME.png.
 * Not part of the plain test run: mvn -B test -Dtest=StartExample
 */
@Config(application = TWRApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTestCase {

    @Test
    public void start() throws Exception {
        show("1-splash", launch());

        MultiEventActivity multiEvent = next(MultiEventActivity.class);
        waitFor(() -> findText(multiEvent.getWindow().getDecorView(), "EventUp Congress 2030") != null);
        show("2-multi-event", multiEvent);
        click(multiEvent, "EventUp Congress 2030");

        LoginActivity login = next(LoginActivity.class);
        show("3-login", login);
        type(login, R.id.username, "anna");
        type(login, R.id.password, "anna-pass");
        login.findViewById(R.id.buttonSignIn).performClick();

        DashboardActivity dashboard = next(DashboardActivity.class);
        waitFor(() -> findText(dashboard.getWindow().getDecorView(), "News") != null);
        show("4-dashboard", dashboard);
    }

    /** Prints the texts of the screen and saves its picture. */
    private static void show(String name, Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts(decor));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
