/*
 * Helpers the Robolectric tests share to drive the app as a user would. They launch through the
 * package's launcher intent, build whichever activity the previous one asked for, press keypad
 * digits and read visible texts. Activities are built with setup, so each is resumed and visible
 * before a test touches it.
 */
package com.PELTALIA.PipLockScreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs the app under Robolectric as a person would: from the launcher, one screen after another. */
final class AppRun {
    /**
     * Index i holds the id of the key for digit i, which lets type map a character by subtracting
     * '0'.
     */
    static final int[] KEYS = { R.id.pin_btn0, R.id.pin_btn1, R.id.pin_btn2, R.id.pin_btn3, R.id.pin_btn4,
            R.id.pin_btn5, R.id.pin_btn6, R.id.pin_btn7, R.id.pin_btn8, R.id.pin_btn9 };

    /** Host setup: Robolectric's MediaPlayer plays only sources it has been told about. */
    static void knowSounds() {
        // Answers every data source with an empty MediaInfo so MediaPlayer.create on the unlock
        // sound works. launch calls this first because MainActivity creates that player in
        // onCreate.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    static MainActivity launch() {
        knowSounds();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (MainActivity) Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
    }

    /** The activity that {@code from} asked to start, started. */
    static Activity next(Activity from) {
        // Takes the oldest recorded start request; with none pending this is null and
        // activityClass then fails on it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Needs an explicit component: an implicit intent has no component to name a class.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static LockScreen lockScreen() {
        return Robolectric.buildActivity(LockScreen.class).setup().get();
    }

    /** Presses the digit keys on the keypad page. */
    static void type(Activity lock, String digits) {
        for (char c : digits.toCharArray()) {
            // Each character must be '0' to '9'; for example '7' - '0' = 7 presses R.id.pin_btn7,
            // while any other character indexes outside KEYS and throws.
            lock.findViewById(KEYS[c - '0']).performClick();
        }
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The texts a person sees on the screen, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden TextViews are skipped. Buttons and check boxes extend TextView, so their labels
        // count as texts.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
