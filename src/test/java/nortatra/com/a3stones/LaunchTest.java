/*
 * Finds the launcher activity through the package manager, the way a launcher does, and builds it
 * with that intent. It checks that the splash logo comes from the expected drawable. It then waits
 * until the splash finishes and confirms that the started activity is HomeScreen, which is then
 * built from that same intent.
 */
package nortatra.com.a3stones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app starts from the launcher intent, shows its splash, then opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensSplashThenHome() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0);
        assertNotNull(info);
        // The explicit component lets the activity built here receive the same intent a launcher
        // would send.
        Intent start = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity splash = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), start).setup().get();

        RelativeLayout layout = splash.findViewById(R.id.splash_layout);
        ImageView logo = (ImageView) layout.getChildAt(0);
        // getCreatedFromResId shows which drawable resource the logo background was loaded from.
        assertEquals(R.drawable.nortatra_logo, shadowOf(logo.getBackground()).getCreatedFromResId());

        // Waits at most five seconds of wall-clock time, running the main looper's due tasks every
        // 50 ms, until the splash finishes.
        long end = System.currentTimeMillis() + 5000;
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.home_layout));
    }
}
