/*
 * Tests the Rules and About screens. Both screens return to HomeScreen and finish, from their Back
 * text view and, on Rules, from the system back key too. On About, the web link starts an
 * ACTION_VIEW intent, and the mail address starts a chooser that wraps an ACTION_SEND carrying the
 * address in EXTRA_EMAIL.
 */
package nortatra.com.a3stones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Rules and About screens. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void rulesShowTheTextAndBothBacksReturnHome() {
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
        // The whole rules string sits in one text view.
        assertNotNull(Ui.withText(Ui.content(rules), rules.getString(R.string.rules_text)));
        Ui.touch(Ui.withText(Ui.content(rules), "Back"));
        assertEquals(HomeScreen.class.getName(), Ui.started(rules));
        assertTrue(rules.isFinishing());

        rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
        Ui.pressBack(rules);
        assertEquals(HomeScreen.class.getName(), Ui.started(rules));
        assertTrue(rules.isFinishing());
    }

    @Test
    public void aboutHandsTheLinksOnAndBackReturnsHome() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Ui.withText(Ui.content(about), "http://apps.pebbleworks.example").performClick();
        // getNextStartedActivity takes intents in the order they were started, so each one is read
        // right after its tap.
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The started intent's data carries the link with a trailing slash.
        assertEquals("http://apps.pebbleworks.example/", web.getDataString());

        Ui.withText(Ui.content(about), "apps@pebbleworks.example").performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"apps@pebbleworks.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        Ui.touch(Ui.withText(Ui.content(about), "Back"));
        assertEquals(HomeScreen.class.getName(), Ui.started(about));
        assertTrue(about.isFinishing());
    }
}
