/*
 * Checks how the app starts as a user meets it: the launcher's texts, the service it starts and
 * the screens its buttons open. It also checks that the screen-off receiver lives exactly as long
 * as LockService, and that a name typed in ChangeName reaches the lock screen only through Save.
 * Each test builds its activities fresh through AppRun.
 */
package com.PELTALIA.PipLockScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The README's start: the launcher screen, with its texts printed. */
    @Test
    public void launcherArmsTheLockAndLeadsToEveryScreen() {
        MainActivity main = AppRun.launch();
        // Prints the whole window's texts for reading in the test output. The assertion below
        // reads only the content view, so texts outside it stay out of the comparison.
        System.out.println("Launcher screen: " + AppRun.texts(main.getWindow().getDecorView()));
        assertEquals(Arrays.asList("Wallpapers", "Change name", "Set passcode", "Photo keypad"),
                AppRun.texts(main.findViewById(android.R.id.content)));
        assertNotNull(MainActivity.mediaPlayer);
        // Robolectric only records the started service and does not run it, which is why the next
        // test builds LockService itself.
        assertEquals(LockService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());

        // Each click only records an intent; AppRun.next builds the recorded activity so its type
        // can be checked.
        main.findViewById(R.id.btnwallpaper).performClick();
        assertTrue(AppRun.next(main) instanceof WallpaperActivity);
        main.findViewById(R.id.btnname).performClick();
        assertTrue(AppRun.next(main) instanceof ChangeName);
        main.findViewById(R.id.btnpasscode).performClick();
        assertTrue(AppRun.next(main) instanceof PasswordActivity);

        CheckBox photo = (CheckBox) main.findViewById(R.id.photokeypad);
        // With no photokeypad preference yet, the box starts unchecked. The click goes through the
        // change listener, which commits the new value.
        assertFalse(photo.isChecked());
        photo.performClick();
        assertTrue(AppRun.prefs().getBoolean("photokeypad", false));
    }

    @Test
    public void screenOffBringsUpTheLockScreenUntilTheServiceStops() {
        // Creating the service is enough to register the receiver; no start command is needed.
        ServiceController<LockService> service = Robolectric.buildService(LockService.class).create();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Robolectric queues the broadcast, and idling the main looper delivers it to the
        // receiver.
        AppRun.idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockScreen.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        service.destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppRun.idle();
        // Once destroy has unregistered the receiver, the same broadcast starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void changeNameSavesOnlyOnSaveAndTheLockScreenShowsIt() {
        MainActivity main = AppRun.launch();
        main.findViewById(R.id.btnname).performClick();
        ChangeName change = (ChangeName) AppRun.next(main);
        EditText field = (EditText) change.findViewById(R.id.editText1);
        assertEquals("Enter Name", field.getText().toString());
        field.setText("Ann");
        change.findViewById(R.id.btncancel).performClick();
        assertTrue(change.isFinishing());
        // Cancel must finish without writing namedisplay at all, not even the typed text.
        assertFalse(AppRun.prefs().contains("namedisplay"));

        main.findViewById(R.id.btnname).performClick();
        change = (ChangeName) AppRun.next(main);
        ((EditText) change.findViewById(R.id.editText1)).setText("Ann");
        change.findViewById(R.id.btnsave).performClick();
        assertTrue(change.isFinishing());
        // A new LockScreen is built after Save so that it reads the saved name when it creates its
        // views.
        assertTrue(AppRun.texts(AppRun.lockScreen().findViewById(R.id.name)).contains("Ann"));
    }
}
