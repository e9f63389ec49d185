/*
 * Drives LockScreen's pages and controls under Robolectric and checks them against system state.
 * It covers the clock, date and name with theme colours, the panel that blocks paging, and the
 * wallpaper behind the pager. It also covers the volume and brightness controls, the toggle and
 * shortcut buttons, and which keypad the second page holds. Each test builds a fresh LockScreen
 * through AppRun, and icons are identified by the drawable resource they were created from.
 */
package com.PELTALIA.PipLockScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * Robolectric's application context; its preferences and system services are the ones the lock
     * screen uses.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int shownIcon(Activity activity, int id) {
        // getCreatedFromResId returns the resource an image was loaded from, so icons are compared
        // by resource id rather than by pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void swipeLeft(View pager) {
        // Down at x=300, then five moves of 55 px every 20 ms (to 245, 190, 135, 80, 25), then up
        // at x=20 after 120 ms. That 280 px leftward drag is what the panel test expects to move
        // the pager to page 1 once paging is enabled.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 300 - 55 * i, 200, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 20, 200, 0));
    }

    @Test
    public void slideViewShowsClockDateAndNameInThemeColours() {
        AppRun.prefs().edit().putString("namedisplay", "Ann").commit();
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        LockScreen lock = AppRun.lockScreen();
        String time = text(lock, R.id.textView1);
        // Either minute is accepted, so the test still passes if the clock turns over while the
        // activity is built.
        assertTrue(time.equals(before) || time.equals(new SimpleDateFormat("HH:mm").format(new Date())));
        assertEquals(new SimpleDateFormat("EEEE, d MMM", Locale.ENGLISH).format(new Date()), text(lock, R.id.date_view));
        assertEquals("Ann", text(lock, R.id.name));
        assertEquals(View.VISIBLE, lock.findViewById(R.id.name).getVisibility());
        assertEquals(Color.WHITE, ((TextView) lock.findViewById(R.id.textView1)).getCurrentTextColor());
        assertEquals(Animation.INFINITE, lock.findViewById(R.id.textView3).getAnimation().getRepeatCount());

        // The second build hides the name by setting name2 to false and picks theme value 10
        // through the key in the PIPLock file. textView3 is then expected in black while the clock
        // stays white.
        AppRun.prefs().edit().putBoolean("name2", false).commit();
        app.getSharedPreferences("PIPLock", 0).edit().putInt("key", 10).commit();
        lock = AppRun.lockScreen();
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.name).getVisibility());
        assertEquals(Color.BLACK, ((TextView) lock.findViewById(R.id.textView3)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) lock.findViewById(R.id.textView1)).getCurrentTextColor());
    }

    @Test
    public void panelUpStopsPagingAndDownLetsASwipeReachTheKeypad() {
        LockScreen lock = AppRun.lockScreen();
        View menu = lock.findViewById(R.id.slidingmenu);
        // The panel starts hidden. Once the up button shows it, a swipe must leave the pager on
        // page 0, because LockPager ignores touches while paging is off.
        assertEquals(View.INVISIBLE, menu.getVisibility());
        lock.findViewById(R.id.up).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        swipeLeft(LockScreen.mPager);
        assertEquals(0, LockScreen.mPager.getCurrentItem());

        lock.findViewById(R.id.down).performClick();
        assertEquals(View.INVISIBLE, menu.getVisibility());
        swipeLeft(LockScreen.mPager);
        // Runs what the pager posted during the swipe before its current page is read.
        AppRun.idle();
        assertEquals(1, LockScreen.mPager.getCurrentItem());
        assertTrue(lock.findViewById(R.id.pin_btn0).isShown());
        // With photokeypad unset, the second page holds the digital keypad.
        assertTrue(keypad(lock) instanceof DigitalPasscode);

        // onCreate picks the keypad, so a new LockScreen has to be built after the preference
        // changes.
        AppRun.prefs().edit().putBoolean("photokeypad", true).commit();
        assertTrue(keypad(AppRun.lockScreen()) instanceof PasscodeView);
    }

    private static Object keypad(LockScreen lock) {
        // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>, and
        // position 1 is the keypad. The id is generated in onCreate, so it comes from the static
        // mPager of the latest LockScreen.
        return lock.getSupportFragmentManager().findFragmentByTag("android:switcher:" + LockScreen.mPager.getId() + ":1");
    }

    @Test
    public void appliedWallpaperIsBehindTheLockScreen() throws Exception {
        // With no applied file, the background is the bundled model image, expected here to be 360
        // px wide.
        Bitmap model = ((BitmapDrawable) AppRun.lockScreen().findViewById(LockScreen.mPager.getId()).getBackground()).getBitmap();
        assertEquals(360, model.getWidth());

        // A red 30 by 50 JPEG written here must replace the model image behind the next lock
        // screen.
        File file = new File(Environment.getExternalStorageDirectory(), "PIP_Lockscreen/Image.jpg");
        file.getParentFile().mkdirs();
        Bitmap applied = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        applied.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            applied.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The new LockScreen decodes the file in onCreate; the 30 by 50 size tells it apart from
        // the 360 px model.
        Bitmap shown = ((BitmapDrawable) AppRun.lockScreen().findViewById(LockScreen.mPager.getId()).getBackground()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(50, shown.getHeight());
    }

    @Test
    public void volumeAndBrightnessBarsAndButtons() {
        LockScreen lock = AppRun.lockScreen();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Robolectric's AudioManager keeps stream volumes, so button and bar effects can be read
        // back. Volume up is expected to jump straight to the maximum, and volume down to go from
        // 3 straight to 0.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        lock.findViewById(R.id.volumeup).performClick();
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(max, ((SeekBar) lock.findViewById(R.id.volumebar)).getProgress());
        ((SeekBar) lock.findViewById(R.id.volumebar)).setProgress(3);
        // Moving the bar sets the music stream to the same value, 3 here.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        lock.findViewById(R.id.volumedown).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        SeekBar bright = (SeekBar) lock.findViewById(R.id.brightness);
        // Progress 51 out of 255 is expected to give a window brightness of 51 / 255 = 0.2.
        bright.setProgress(51);
        assertEquals(0.2f, lock.getWindow().getAttributes().screenBrightness, 0.001f);
        // The minus button drops bar and brightness to 0, and the plus button raises the bar to
        // 255.
        lock.findViewById(R.id.bless).performClick();
        assertEquals(0, bright.getProgress());
        assertEquals(0f, lock.getWindow().getAttributes().screenBrightness, 0.001f);
        lock.findViewById(R.id.bmore).performClick();
        assertEquals(255, bright.getProgress());
    }

    @Test
    public void togglesFollowTheSystemAndOpenTheirScreens() throws Exception {
        LockScreen lock = AppRun.lockScreen();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The starting wifi state is whatever Robolectric has, so both the expected state and the
        // icon are derived from wasOn. Clicking while it was on shows wifi1 (now off); clicking
        // while it was off shows wifi2 (now on).
        boolean wasOn = wifi.isWifiEnabled();
        lock.findViewById(R.id.wifi).performClick();
        assertEquals(!wasOn, wifi.isWifiEnabled());
        assertEquals(wasOn ? R.drawable.wifi1 : R.drawable.wifi2, shownIcon(lock, R.id.wifi));

        // Rotation is forced to 0 first so the two clicks follow a known cycle: to 1 with
        // rotation2, then back to 0 with rotation1.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        lock.findViewById(R.id.rotation).performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(R.drawable.rotation2, shownIcon(lock, R.id.rotation));
        lock.findViewById(R.id.rotation).performClick();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(R.drawable.rotation1, shownIcon(lock, R.id.rotation));

        // These buttons only start system screens or apps; the shadow records each intent's action
        // without running anything.
        lock.findViewById(R.id.airplane).performClick();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(lock).getNextStartedActivity().getAction());
        lock.findViewById(R.id.bluthooth).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(lock).getNextStartedActivity().getAction());
        lock.findViewById(R.id.camera).performClick();
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(lock).getNextStartedActivity().getAction());
        lock.findViewById(R.id.timer).performClick();
        assertEquals("android.intent.action.SHOW_ALARMS", shadowOf(lock).getNextStartedActivity().getAction());

        // With the system state changed behind its back, the icons follow it on resume.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        wifi.setWifiEnabled(true);
        // A second LockScreen is paused and resumed after the system changes, so the icons checked
        // come from resume, not from clicks.
        ActivityController<LockScreen> again = Robolectric.buildActivity(LockScreen.class).setup();
        again.pause().resume();
        assertEquals(R.drawable.rotation2, shownIcon(again.get(), R.id.rotation));
        assertEquals(R.drawable.airplan2, shownIcon(again.get(), R.id.airplane));
        assertEquals(R.drawable.wifi2, shownIcon(again.get(), R.id.wifi));
    }

    @Test
    public void torchTogglesOnlyWhereTheDeviceHasAFlash() {
        LockScreen lock = AppRun.lockScreen();
        // Without the flash feature the click leaves flash1 showing. Once Robolectric reports
        // FEATURE_CAMERA_FLASH, clicks alternate between flash2 and flash1.
        lock.findViewById(R.id.flash).performClick();
        assertEquals(R.drawable.flash1, shownIcon(lock, R.id.flash));

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        lock.findViewById(R.id.flash).performClick();
        assertEquals(R.drawable.flash2, shownIcon(lock, R.id.flash));
        lock.findViewById(R.id.flash).performClick();
        assertEquals(R.drawable.flash1, shownIcon(lock, R.id.flash));
    }

    @Test
    public void calculatorButtonStartsTheFirstInstalledCalculator() {
        LockScreen lock = AppRun.lockScreen();
        // With nothing installed in Robolectric's package manager, the click is expected to start
        // no activity.
        lock.findViewById(R.id.calc).performClick();
        assertEquals(null, shadowOf(lock).getNextStartedActivity());

        // The package gets a Main activity under a MAIN and LAUNCHER filter, so the package
        // manager has a launchable entry for it.
        PackageInfo calc = new PackageInfo();
        calc.packageName = "org.example.Calculator";
        calc.applicationInfo = new ApplicationInfo();
        calc.applicationInfo.packageName = calc.packageName;
        shadowOf(app.getPackageManager()).installPackage(calc);
        ComponentName main = new ComponentName(calc.packageName, calc.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        lock.findViewById(R.id.calc).performClick();
        assertEquals(main, shadowOf(lock).getNextStartedActivity().getComponent());
    }
}
