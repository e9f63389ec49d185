/*
 * Tests the unlock path on both keypads: a passcode saved from PasswordActivity, its four-digit
 * rule, step lights and the Cancel/Delete button. It also covers the buzz and two-second reset
 * after a wrong code, and the passcheck value that sends an unlock to PasswordActivity. Further
 * tests check the unlock sound and vibration, the emergency dialer and key backgrounds. passcheck
 * lives in the lock file, while photokeypad, vibrator and shapes live in the default preferences.
 */
package com.PELTALIA.PipLockScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences lock() {
        // Holds passcheck; setting it to 0 lets a digital unlock just finish the lock screen
        // instead of also opening PasswordActivity.
        return app.getSharedPreferences("lock", Context.MODE_PRIVATE);
    }

    private static void usePhotoKeypad(boolean photo) {
        AppRun.prefs().edit().putBoolean("photokeypad", photo).commit();
    }

    private static String label(Activity lock) {
        // The label of this button switches between Cancel and Delete, so it is read as shown
        // text.
        return ((TextView) lock.findViewById(R.id.cancel)).getText().toString();
    }

    private static int step(Activity lock, int id) {
        return shadowOf(((ImageView) lock.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private long vibrated() {
        // Robolectric's vibrator shadow reports the duration of the last vibrate call.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    private PasswordActivity setPasscode(MainActivity main, String code) {
        main.findViewById(R.id.btnpasscode).performClick();
        PasswordActivity set = (PasswordActivity) AppRun.next(main);
        ((EditText) set.findViewById(R.id.passcode)).setText(code);
        // Save finishes the activity only for an accepted code, so callers check isFinishing.
        set.findViewById(R.id.btnsave).performClick();
        return set;
    }

    @Test
    public void passcodeSetFromTheAppUnlocksBothKeypads() {
        MainActivity main = AppRun.launch();
        assertTrue(setPasscode(main, "2468").isFinishing());
        lock().edit().putInt("passcheck", 0).commit();
        for (boolean photo : new boolean[] { false, true }) {
            usePhotoKeypad(photo);
            LockScreen screen = AppRun.lockScreen();
            // A wrong code must not finish the screen. The clock then moves 2 s so the delayed
            // reset runs before 2468 is typed.
            AppRun.type(screen, "9999");
            AppRun.idle();
            assertFalse(screen.isFinishing());
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            AppRun.type(screen, "2468");
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void passwordActivityRefusesAnythingButFourDigitsAndCancelWritesNothing() {
        MainActivity main = AppRun.launch();
        PasswordActivity set = setPasscode(main, "123");
        assertFalse(set.isFinishing());
        // The toast text comes from R.string.passcode_refused.
        assertEquals("The passcode must be 4 digits", ShadowToast.getTextOfLatestToast());
        // A refused code writes neither file; the passwordp check after Cancel covers the other
        // one.
        assertFalse(app.getSharedPreferences("password", 0).contains("pass"));

        ((EditText) set.findViewById(R.id.passcode)).setText("1234");
        set.findViewById(R.id.btncancel).performClick();
        assertTrue(set.isFinishing());
        assertFalse(app.getSharedPreferences("passwordp", 0).contains("passp"));
    }

    @Test
    public void digitalKeypadLightsStepsDeletesAndResetsAfterAWrongCode() {
        LockScreen screen = AppRun.lockScreen();
        screen.findViewById(R.id.cancel).performClick();
        assertEquals("Cancel", label(screen));

        // After two digits the second step is lit and the button reads Delete. One press unlights
        // that step, and a second press brings the label back to Cancel.
        AppRun.type(screen, "12");
        assertEquals(R.drawable.pin_step_on, step(screen, R.id.pin_step_2));
        assertEquals("Delete", label(screen));
        screen.findViewById(R.id.cancel).performClick();
        assertEquals(R.drawable.pin_step_off, step(screen, R.id.pin_step_2));
        screen.findViewById(R.id.cancel).performClick();
        assertEquals("Cancel", label(screen));

        // With no passcode saved, a wrong entry must buzz for 1000 ms without unlocking. After 2 s
        // the steps are off and the label is Cancel again, and 9999 then unlocks.
        AppRun.type(screen, "12345");
        assertFalse(screen.isFinishing());
        assertEquals(1000, vibrated());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(R.drawable.pin_step_off, step(screen, R.id.pin_step_1));
        assertEquals("Cancel", label(screen));
        AppRun.type(screen, "9999");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void photoKeypadDeletesAndResetsAfterAWrongCode() {
        usePhotoKeypad(true);
        AppRun.knowSounds();
        LockScreen screen = AppRun.lockScreen();
        // One digit followed by two presses of the button must leave the label at Cancel.
        AppRun.type(screen, "5");
        screen.findViewById(R.id.cancel).performClick();
        screen.findViewById(R.id.cancel).performClick();
        assertEquals("Cancel", label(screen));
        // 1239 is wrong with no passcode saved, so it buzzes for 1000 ms; after the 2 s reset,
        // 9999 unlocks.
        AppRun.type(screen, "1239");
        assertEquals(1000, vibrated());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AppRun.type(screen, "9999");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void stepsLightOnTheKeypadsViewMadeAgain() {
        for (boolean photo : new boolean[] { false, true }) {
            usePhotoKeypad(photo);
            LockScreen screen = AppRun.lockScreen();
            FragmentManager fragments = screen.getSupportFragmentManager();
            Fragment keypad = fragments.findFragmentByTag("android:switcher:" + LockScreen.mPager.getId() + ":1");
            // Detaching and reattaching destroys and recreates the keypad's view, so pressing 1
            // must light the step image in the new view.
            fragments.beginTransaction().detach(keypad).commit();
            fragments.executePendingTransactions();
            fragments.beginTransaction().attach(keypad).commit();
            fragments.executePendingTransactions();
            AppRun.type(screen, "1");
            assertEquals(R.drawable.pin_step_on, step(screen, R.id.pin_step_1));
        }
    }

    @Test
    public void onlyTheFirstDigitalUnlockOpensPasswordActivity() {
        LockScreen screen = AppRun.lockScreen();
        // With passcheck unset, a digital unlock must start PasswordActivity and store 0, so the
        // next lock screen just finishes.
        AppRun.type(screen, "9999");
        assertEquals(PasswordActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, lock().getInt("passcheck", 1));

        screen = AppRun.lockScreen();
        AppRun.type(screen, "9999");
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void photoKeypadOpensPasswordActivityOnlyWhenPasscheckIsOne() {
        usePhotoKeypad(true);
        AppRun.knowSounds();
        LockScreen screen = AppRun.lockScreen();
        // With passcheck unset, the photo keypad only finishes. An explicit 1 is needed before it
        // opens PasswordActivity, and afterwards passcheck is 0.
        AppRun.type(screen, "9999");
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        lock().edit().putInt("passcheck", 1).commit();
        screen = AppRun.lockScreen();
        AppRun.type(screen, "9999");
        assertEquals(PasswordActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, lock().getInt("passcheck", 1));
    }

    @Test
    public void unlockPlaysTheSoundAndBuzzesByTheSettings() {
        MainActivity main = AppRun.launch();
        // launch creates MainActivity.mediaPlayer, which the unlock is expected to start, along
        // with a 100 ms buzz.
        lock().edit().putInt("passcheck", 0).commit();
        AppRun.type(AppRun.lockScreen(), "9999");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MainActivity.mediaPlayer).getState());
        assertEquals(100, vibrated());

        // With vibrator false, a key press must leave the last recorded duration at 100.
        AppRun.prefs().edit().putBoolean("vibrator", false).commit();
        AppRun.type(AppRun.lockScreen(), "1");
        assertEquals(100, vibrated());
    }

    @Test
    public void emergencyOpensTheDialerOnEitherKeypad() {
        for (boolean photo : new boolean[] { false, true }) {
            usePhotoKeypad(photo);
            LockScreen screen = AppRun.lockScreen();
            screen.findViewById(R.id.emergency).performClick();
            Intent dial = shadowOf(screen).getNextStartedActivity();
            // The shadow records the dialer intent without opening anything.
            assertEquals("com.android.phone.EmergencyDialer.DIAL", dial.getAction());
        }
    }

    @Test
    public void keyBackgroundsFollowThemeAndShape() {
        // Theme value 3 is expected to give digital key 7 the dpin4 background.
        app.getSharedPreferences("PIPLock", 0).edit().putInt("key", 3).commit();
        assertEquals(R.drawable.dpin4,
                shadowOf(AppRun.lockScreen().findViewById(R.id.pin_btn7).getBackground()).getCreatedFromResId());

        usePhotoKeypad(true);
        // Each row holds a shapes value followed by the expected width and height of the photo
        // key's bitmap; for example, shape 3 gives 200 by 200.
        int[][] shapes = { { 0, 158, 158 }, { 2, 150, 150 }, { 3, 200, 200 }, { 1, 150, 150 } };
        for (int[] shape : shapes) {
            AppRun.prefs().edit().putInt("shapes", shape[0]).commit();
            BitmapDrawable key = (BitmapDrawable) AppRun.lockScreen().findViewById(R.id.pin_btn7).getBackground();
            assertEquals(shape[1], key.getBitmap().getWidth());
            assertEquals(shape[2], key.getBitmap().getHeight());
        }
    }
}
