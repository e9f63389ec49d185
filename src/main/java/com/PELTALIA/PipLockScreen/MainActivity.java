package com.PELTALIA.PipLockScreen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * The launcher: arms the lock by starting LockService, creates the unlock sound, and leads to the
 * wallpaper, name and passcode screens. The check box picks the photo keypad instead of the
 * digital one.
 */
public class MainActivity extends Activity {
	/** Which image array ImageAdapter shows: 0 pip, 1 theme, 2 wallpaper. */
	static int imageSet;
	/** The unlock sound that DigitalPasscode plays. */
	static MediaPlayer mediaPlayer;
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mediaPlayer = MediaPlayer.create(this, R.raw.unlock);
		startService(new Intent(this, LockService.class));
		pref = PreferenceManager.getDefaultSharedPreferences(this);

		opens(R.id.btnwallpaper, WallpaperActivity.class);
		opens(R.id.btnname, ChangeName.class);
		opens(R.id.btnpasscode, PasswordActivity.class);

		CheckBox photo = (CheckBox) findViewById(R.id.photokeypad);
		photo.setChecked(pref.getBoolean("photokeypad", false));
		photo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				pref.edit().putBoolean("photokeypad", isChecked).commit();
			}
		});
	}

	private void opens(int buttonId, final Class<? extends Activity> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}
}
