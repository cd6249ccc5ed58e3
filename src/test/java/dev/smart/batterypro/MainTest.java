/*
 * Covers both ways Main can start: the password step on a fresh install, and the two tabs once a
 * password exists. It also checks the battery receivers left after the tabs are rebuilt, and that
 * the two password screens save a password only when the retyped value matches.
 */
package dev.smart.batterypro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class MainTest extends AppTest {

    @Test
    public void opensFirstPasswordStepOnAFreshInstall() {
        // No password is stored, so Main sends the user to Password and finishes.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(Password.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTwoTabsOnceAPasswordIsSaved() {
        Main main = startMain();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals("Battery", pager.getAdapter().getPageTitle(0));
        assertEquals("Settings", pager.getAdapter().getPageTitle(1));
        // Throws unless the settings tab was added alongside the dashboard.
        tab(main, TabFragment2.class);
        assertTrue(tab(main, TabFragment1.class).getView().findViewById(R.id.arcprogess).isShown());
    }

    @Test
    public void tabsBuiltAgainKeepOneBatteryReceiverEach() {
        FragmentManager fragments = startMain().getSupportFragmentManager();
        // As the pager does with a page it lets go of and later shows again.
        for (Fragment tab : new ArrayList<>(fragments.getFragments())) {
            fragments.beginTransaction().detach(tab).commitNow();
            fragments.beginTransaction().attach(tab).commitNow();
        }
        // Two receivers in all, one per tab: a rebuilt view must not leave its earlier receiver
        // registered.
        assertEquals(2, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size());
    }

    @Test
    public void passwordRetypedToMatchIsSaved() {
        Password password = Robolectric.buildActivity(Password.class).setup().get();
        ((EditText) password.findViewById(R.id.editText1)).setText(" Abc ");
        password.findViewById(R.id.next).performClick();
        Intent next = shadowOf(password).getNextStartedActivity();
        assertEquals("Abc", next.getStringExtra("password"));

        ConfirmPassword confirm = Robolectric.buildActivity(ConfirmPassword.class, next).setup().get();
        ((EditText) confirm.findViewById(R.id.editText2)).setText("abc");
        confirm.findViewById(R.id.confirm).performClick();
        assertEquals("Abc", prefs().getString(Models.PASSWORD, null));
        assertEquals(Main.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordRetypedWrongIsNotSaved() {
        // Starts ConfirmPassword directly with the extra that Password would have sent.
        Intent next = new Intent(app, ConfirmPassword.class).putExtra("password", "abc");
        ConfirmPassword confirm = Robolectric.buildActivity(ConfirmPassword.class, next).setup().get();
        ((EditText) confirm.findViewById(R.id.editText2)).setText("abd");
        confirm.findViewById(R.id.confirm).performClick();
        // Nothing is saved, and the screen stays open for another try.
        assertNull(prefs().getString(Models.PASSWORD, null));
        assertFalse(confirm.isFinishing());
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
    }
}
