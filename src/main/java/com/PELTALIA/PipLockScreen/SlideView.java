/*
 * Builds a lock-screen page that shows the time, the date, an optional user name and a pulsing
 * hint text, with a hidden panel that slides up to offer quick controls for brightness, volume,
 * Wi-Fi, rotation, torch, airplane mode, Bluetooth, camera, alarms and a calculator. onCreateView
 * inflates the layout, reads the preferences, sets theme colours and wires every control, and most
 * image controls share the single onClick dispatcher. onResume brings the toggle icons and the
 * brightness bar back in line with the system state. onStart opens the camera and onStop releases
 * it, so the torch can only be lit between those two calls. Opening the panel turns paging off on
 * LockScreen.mPager and closing it turns paging back on.
 */
package com.PELTALIA.PipLockScreen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick can tell the toggle images apart by view id;
 * only the up and down arrows get listeners of their own.
 */
public class SlideView extends SherlockFragment implements View.OnClickListener {

	/**
	 * The wifi, rotate, flash, air and blu images have their drawables swapped to show on or off
	 * state, both when tapped and in refreshToggleIcons().
	 */
	ImageView up, down, bmore, bless, volumedown, volumeup, rotate, calc,
			alarm, flash, camera, air, wifi, blu;
	View view;
	/**
	 * Read from the system SCREEN_BRIGHTNESS setting in onResume and pushed into the 0 to 255
	 * brightness bar; if the setting cannot be read it keeps its previous value, which starts at
	 * 0.
	 */
	int curBrightnessValue;
	/**
	 * Window attributes taken once in onCreateView; the brightness handlers change
	 * screenBrightness on this object and hand it back with setAttributes, which changes this
	 * window only.
	 */
	WindowManager.LayoutParams layoutParams;
	SharedPreferences pref, prefs;
	private final String COMMAND_FLIGHT_MODE_1 = "settings put global airplane_mode_on";
	private final String COMMAND_FLIGHT_MODE_2 = "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state";
	Animation animFadein;
	/**
	 * ScriptIntrinsicBlur accepts radii above 0 and up to 25, so this is the strongest blur it
	 * allows.
	 */
	private final static float BLUR_RADIUS = 25f;
	Context appContext;
	SimpleDateFormat sdf;

	TextView dateview, tv, slides, tvdate, timen, tvsunsign, tvinfo, dates;
	int month, day, min, year;
	String monthName;
	String[] mon;
	String[] days;
	String dayName;
	RelativeLayout rel;
	int windowwidth;
	int windowheight;
	String lk, fon, aqua, hello = "hello world";
	TextView txtCurrentTime, name;
	int bg, themeIndex;
	Camera camera1;
	int pos = 0;
	Drawable d1;
	MediaPlayer mp;
	/**
	 * Static, so every instance shares it; slideUp() uses it to skip the animation when the panel
	 * is already open.
	 */
	static boolean isPanelShown;
	/**
	 * Static and reassigned on each onCreateView, so it points at the panel of the most recently
	 * created view.
	 */
	static LinearLayout slidingmenu;
	/**
	 * Torch state as set by turnOnFlash() and turnOffFlash(); onStop resets it to false when it
	 * releases the camera.
	 */
	boolean isFlashOn;
	Camera.Parameters params;
	private AudioManager audioManager = null;
	String savepath = Environment.getExternalStorageDirectory().toString()
			+ "/PIP_Lockscreen/Image.jpg";
	SimpleDateFormat format1, format2, format3;

	/**
	 * Set in initControls() and brightness(); both methods catch any exception, so a failed lookup
	 * leaves these null.
	 */
	private SeekBar volumeSeekbar = null, bright = null;

	public SlideView() {
	}

	@Override
	public SherlockFragmentActivity getSherlockActivity() {
		return super.getSherlockActivity();
	}

	KeyguardManager.KeyguardLock keyguardLock;
	Calendar calendar;
	long today;
	int home_x, home_y, selectedImageViewX, selectedImageViewY;
	boolean inDragMode;

	@SuppressWarnings("deprecation")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	@SuppressLint({ "NewApi", "InlinedApi" })
	@SuppressWarnings("deprecation")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hosting Activity serves as the context, so startActivity calls through it need no
		// new-task flag.
		appContext = getActivity();
		view = inflater.inflate(R.layout.slide_view, container, false);
		layoutParams = getActivity().getWindow().getAttributes();
		// Mode 0 is Context.MODE_PRIVATE; the "key" entry holds the theme index.
		prefs = appContext.getSharedPreferences("PIPLock", 0);
		// themeIndex selects the text colours in applyThemeColours(). Values other than 0 to 17
		// leave the colours from the layout.
		themeIndex = prefs.getInt("key", 0);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"hlul.ttf");
		name = (TextView) view.findViewById(R.id.name);
		name.setTypeface(tf);

		// The name text and its visibility come from the default preferences, which fall back to
		// "Enter Name" and visible.
		SharedPreferences prefer = PreferenceManager
				.getDefaultSharedPreferences(appContext);
		String displayName = prefer.getString("namedisplay", "Enter Name");
		name.setText(displayName);

		boolean showName = prefer.getBoolean("name2", true);

		if (showName) {
			name.setVisibility(View.VISIBLE);
		} else {
			name.setVisibility(View.INVISIBLE);
		}

		// Switches brightness to manual mode so that a fixed SCREEN_BRIGHTNESS value is used;
		// writing system settings requires the WRITE_SETTINGS permission.
		Settings.System.putInt(getActivity().getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		try {
			// Writes back the value it reads, so the level stays the same while the mode changes;
			// if the setting is missing the exception is printed and the level is left alone.
			Settings.System.putInt(getActivity().getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS,
					Settings.System.getInt(appContext.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS));
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// These arrays are indexed by Calendar fields, so mon needs at least 12 entries and days
		// at least 7.
		mon = appContext.getResources().getStringArray(R.array.mon);
		days = appContext.getResources().getStringArray(R.array.days);

		dateview = (TextView) view.findViewById(R.id.date_view);

		initControls();

		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index from 0 to 6; for
		// example, Tuesday is 3 and reads days[2].
		dayName = days[cal.get(Calendar.DAY_OF_WEEK) - 1];

		// MONTH is zero-based, so March is 2 and reads mon[2].
		monthName = mon[month];
		// For example, Tuesday 5 March gives days[2] + ", 5 " + mon[2].
		dateview.setText(dayName + ", " + day + " " + monthName);
		dateview.setTypeface(tf);

		txtCurrentTime = (TextView) view.findViewById(R.id.textView1);
		txtCurrentTime.setTypeface(tf);

		/**** TO SET CURRENT TIME **/
		// HH gives 24-hour time, e.g. 21:05 rather than 9:05. In this class the time text is set
		// only when the view is created.
		sdf = new SimpleDateFormat("HH:mm");
		Date currentLocalTime = cal.getTime();
		DateFormat timeFormat = new SimpleDateFormat("HH:mm");
		String localTime = timeFormat.format(currentLocalTime);
		// HH:mm gives 24-hour time, so 9:05 in the evening shows as 21:05.
		txtCurrentTime.setText(localTime);

		// get current date
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		dayName = days[c.get(Calendar.DAY_OF_WEEK) - 1];
		monthName = mon[month];

		sdf = new SimpleDateFormat("HH:mm");

		slides = (TextView) view.findViewById(R.id.textView3);

		slides.setTypeface(tf);
		// applyThemeColours() sets colours on slides, txtCurrentTime, dateview and name, so all
		// four must be found before this call.
		applyThemeColours();

		// Fades from 20% to full opacity over 1000 ms, then reverses, and repeats forever, so the
		// hint pulses once every two seconds.
		Animation mAnimation = new AlphaAnimation(0.2f, 1.0f);
		mAnimation.setDuration(1000);
		mAnimation.setStartOffset(20);
		mAnimation.setRepeatMode(Animation.REVERSE);
		mAnimation.setRepeatCount(Animation.INFINITE);
		slides.startAnimation(mAnimation);

		slidingmenu = (LinearLayout) view.findViewById(R.id.slidingmenu);

		// A scale factor of 0.1 shrinks the background to a tenth on each side before blurring,
		// for example 1080x1920 becomes 108x192, so the 25-pixel radius covers far more of the
		// picture; the drawable is stretched back to full size as the panel background.
		Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg);
		Bitmap blurBitmap = SlideView.blur(appContext, srcBitmap, 0.1f);
		Drawable bitmapDrawable = new BitmapDrawable(getResources(), blurBitmap);

		// View.setBackground needs API 16 or later.
		slidingmenu.setBackground(bitmapDrawable);
		// The panel starts hidden with the flag cleared, so the first tap on up runs its slide-in
		// animation.
		slidingmenu.setVisibility(View.INVISIBLE);
		isPanelShown = false;
		up = (ImageView) view.findViewById(R.id.up);

		// Opening the panel turns off paging so that swipes on the bars do not move the pager; the
		// down arrow turns it back on.
		up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				slideUp();
				LockScreen.mPager.setPagingEnabled(false);
			}
		});

		down = (ImageView) view.findViewById(R.id.down);
		down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				slideDown();
				LockScreen.mPager.setPagingEnabled(true);
			}
		});
		// Must run after layoutParams is set, because the brightness bar listener writes into it.
		brightness();

		air = (ImageView) view.findViewById(R.id.airplane);
		air.setOnClickListener(this);
		wifi = (ImageView) view.findViewById(R.id.wifi);
		wifi.setOnClickListener(this);
		blu = (ImageView) view.findViewById(R.id.bluthooth);
		blu.setOnClickListener(this);
		rotate = (ImageView) view.findViewById(R.id.rotation);
		rotate.setOnClickListener(this);
		calc = (ImageView) view.findViewById(R.id.calc);
		calc.setOnClickListener(this);
		alarm = (ImageView) view.findViewById(R.id.timer);
		alarm.setOnClickListener(this);
		flash = (ImageView) view.findViewById(R.id.flash);
		flash.setOnClickListener(this);
		camera = (ImageView) view.findViewById(R.id.camera);
		camera.setOnClickListener(this);

		return view;
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.camera:
			// Starts the system image-capture screen without asking for a result, so nothing comes
			// back to this fragment.
			Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
			startActivity(i);

			break;
		case R.id.airplane:
			setFlightMode(appContext);
			break;
		case R.id.wifi:

			WifiManager wifiManager = (WifiManager) appContext
					.getSystemService(Context.WIFI_SERVICE);
			boolean wifiEnabled = wifiManager.isWifiEnabled();
			// The icon is set to the new state before the change is requested: wifi1 means off and
			// wifi2 means on, matching refreshToggleIcons().
			if (wifiEnabled) {
				wifi.setImageDrawable(appContext.getResources().getDrawable(
						R.drawable.wifi1));
				wifiManager.setWifiEnabled(false);

			} else {
				wifi.setImageDrawable(appContext.getResources().getDrawable(
						R.drawable.wifi2));
				wifiManager.setWifiEnabled(true);
			}
			break;
		case R.id.bluthooth:
			// Bluetooth is not switched here; the settings screen opens, and the icon is refreshed
			// by onResume when the user returns.
			Intent intentOpenBluetoothSettings = new Intent();
			intentOpenBluetoothSettings
					.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
			startActivity(intentOpenBluetoothSettings);

			break;
		case R.id.rotation:

			// An ACCELEROMETER_ROTATION value of 1 means auto-rotate is on, and a missing value
			// counts as 0; the value is flipped, with rotation2 shown for on and rotation1 for
			// off.
			if (android.provider.Settings.System.getInt(
					appContext.getContentResolver(),
					android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {

				android.provider.Settings.System.putInt(
						appContext.getContentResolver(),
						android.provider.Settings.System.ACCELEROMETER_ROTATION,
						0);
				rotate.setImageDrawable(appContext.getResources().getDrawable(
						R.drawable.rotation1));

			} else {
				android.provider.Settings.System.putInt(
						appContext.getContentResolver(),
						android.provider.Settings.System.ACCELEROMETER_ROTATION,
						1);
				rotate.setImageDrawable(appContext.getResources().getDrawable(
						R.drawable.rotation2));

			}
			break;
		case R.id.bless:
			// setProgress also fires the bar listener, which sets the same level of 0/255; the
			// next lines set 0.0 directly as well.
			bright.setProgress(0);
			layoutParams.screenBrightness = 0 / 100.0f;
			getActivity().getWindow().setAttributes(layoutParams);
			break;
		case R.id.bmore:
			// 255/255.0f is 1.0, full window brightness; the listener receives the same value from
			// setProgress.
			bright.setProgress(255);
			layoutParams.screenBrightness = 255 / 255.0f;
			getActivity().getWindow().setAttributes(layoutParams);
			break;
		case R.id.volumedown:
			// setProgress fires the volume listener, which already applies the volume; the flags
			// value 0 shows no volume UI.
			volumeSeekbar.setProgress(0);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			break;
		case R.id.volumeup:
			volumeSeekbar.setProgress(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					audioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

			break;
		case R.id.flash:

			// Without a flash feature the tap does nothing; if the camera could not be opened in
			// onStart, it is tried again here.
			boolean isFlashAvailable = appContext.getPackageManager()
					.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

			if (isFlashAvailable) {

				if (camera1 == null || params == null) {

					getCamera();
				}

				if (isFlashOn) { // turn off flash

					turnOffFlash();

				} else { // turn on flash

					turnOnFlash();

				}
			}
			break;
		case R.id.timer:
			// Asks the clock app to show its alarm list; startActivity throws
			// ActivityNotFoundException if no app handles the action.
			Intent intentnew = new Intent("android.intent.action.SHOW_ALARMS");
			startActivity(intentnew);

			break;
		case R.id.calc:
			// Collects installed packages whose lowercased name contains "calcul"; for example
			// "com.android.calculator2" matches.
			ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
			PackageManager pm = appContext.getPackageManager();
			List<PackageInfo> packs = pm.getInstalledPackages(0);
			for (PackageInfo pi : packs) {

				if (pi.packageName.toLowerCase().contains("calcul")) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("appName", pi.applicationInfo.loadLabel(pm));
					map.put("packageName", pi.packageName);
					items.add(map);

				}
			}

			// Only the first match in getInstalledPackages order is launched; with no match, or no
			// launch intent, the tap does nothing.
			if (items.size() >= 1) {
				String packageName = (String) items.get(0).get("packageName");

				Intent i2 = pm.getLaunchIntentForPackage(packageName);
				if (i2 != null)
					startActivity(i2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sets up the volume bar on the music stream, so its range runs from 0 to the stream maximum
	 * (for example 15) and it starts at the current volume; every progress change, including
	 * programmatic ones from the volume buttons, is passed straight to setStreamVolume.
	 */
	private void initControls() {
		try {
			volumeSeekbar = (SeekBar) view.findViewById(R.id.volumebar);
			audioManager = (AudioManager) appContext
					.getSystemService(Context.AUDIO_SERVICE);
			volumeSeekbar.setMax(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekbar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumeup = (ImageView) view.findViewById(R.id.volumeup);
			volumeup.setOnClickListener(this);
			volumedown = (ImageView) view.findViewById(R.id.volumedown);
			volumedown.setOnClickListener(this);

			volumeSeekbar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							audioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC, progress, 0);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the 0 to 255 brightness bar, which uses the same scale as the system
	 * SCREEN_BRIGHTNESS value so onResume can load it directly.
	 */
	private void brightness() {
		try {
			bright = (SeekBar) view.findViewById(R.id.brightness);
			bright.setMax(255);

			bmore = (ImageView) view.findViewById(R.id.bmore);
			bmore.setOnClickListener(this);
			bless = (ImageView) view.findViewById(R.id.bless);
			bless.setOnClickListener(this);
			bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// window brightness runs from 0 to 1, the bar from 0 to 255
					layoutParams.screenBrightness = progress / 255.0f;
					// Takes effect for this window only; the system brightness setting is not
					// written here.
					getActivity().getWindow().setAttributes(layoutParams);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes the toggle icons, then moves the brightness bar to the system level; setProgress
	 * fires the bar listener, so the window brightness becomes that level divided by 255, for
	 * example 128 gives about 0.5.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshToggleIcons();
		try {
			curBrightnessValue = Settings.System.getInt(
					appContext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		bright.setProgress(curBrightnessValue);
	}

	/**
	 * Guarded by the static flag, so repeated taps while the panel is open do not restart the
	 * animation.
	 */
	public void slideUp() {
		if (!isPanelShown) {
			Animation anim = AnimationUtils.loadAnimation(appContext,
					R.anim.bottom_up);
			slidingmenu.startAnimation(anim);
			slidingmenu.setVisibility(View.VISIBLE);
			isPanelShown = true;
		}

	}

	/**
	 * Not guarded by the flag, so the close animation plays on every call, even when the panel is
	 * already hidden.
	 */
	public void slideDown() {
		Animation anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.bottom_down);
		slidingmenu.startAnimation(anim);
		slidingmenu.setVisibility(View.INVISIBLE);
		isPanelShown = false;
	}

	/**
	 * Chooses white or black text for the hint, time, date and name; themes 10 and 11 give a black
	 * hint with white time, date and name, and any other index leaves the layout colours in place.
	 */
	public void applyThemeColours() {
		if (themeIndex == 0) {
			slides.setTextColor(Color.WHITE);
			txtCurrentTime.setTextColor(Color.WHITE);
			dateview.setTextColor(Color.WHITE);
			name.setTextColor(Color.WHITE);

		} else if (themeIndex == 1) {
			slides.setTextColor(Color.BLACK);
			txtCurrentTime.setTextColor(Color.BLACK);
			dateview.setTextColor(Color.BLACK);
			name.setTextColor(Color.BLACK);

		} else if (themeIndex == 2) {
			slides.setTextColor(Color.WHITE);
			txtCurrentTime.setTextColor(Color.WHITE);
			dateview.setTextColor(Color.WHITE);
			name.setTextColor(Color.WHITE);

		} else if (themeIndex == 3) {
			slides.setTextColor(Color.BLACK);
			txtCurrentTime.setTextColor(Color.BLACK);
			dateview.setTextColor(Color.BLACK);
			name.setTextColor(Color.BLACK);

		} else if (themeIndex == 4) {
			slides.setTextColor(Color.BLACK);
			txtCurrentTime.setTextColor(Color.BLACK);
			dateview.setTextColor(Color.BLACK);
			name.setTextColor(Color.BLACK);

		} else if (themeIndex == 5) {
			slides.setTextColor(Color.BLACK);
			txtCurrentTime.setTextColor(Color.BLACK);
			dateview.setTextColor(Color.BLACK);
			name.setTextColor(Color.BLACK);

		} else if (themeIndex == 6) {
			slides.setTextColor(Color.BLACK);
			txtCurrentTime.setTextColor(Color.BLACK);
			dateview.setTextColor(Color.BLACK);
			name.setTextColor(Color.BLACK);

		} else if (themeIndex == 7) {
			slides.setTextColor(Color.BLACK);
			txtCurrentTime.setTextColor(Color.BLACK);
			dateview.setTextColor(Color.BLACK);
			name.setTextColor(Color.BLACK);

		} else if (themeIndex == 8) {
			slides.setTextColor(Color.BLACK);
			txtCurrentTime.setTextColor(Color.BLACK);
			dateview.setTextColor(Color.BLACK);
			name.setTextColor(Color.BLACK);

		} else if (themeIndex == 9) {
			slides.setTextColor(Color.BLACK);
			txtCurrentTime.setTextColor(Color.BLACK);
			dateview.setTextColor(Color.BLACK);
			name.setTextColor(Color.BLACK);

		} else if (themeIndex == 10) {
			slides.setTextColor(Color.BLACK);
			txtCurrentTime.setTextColor(Color.WHITE);
			dateview.setTextColor(Color.WHITE);
			name.setTextColor(Color.WHITE);

		} else if (themeIndex == 11) {
			slides.setTextColor(Color.BLACK);
			txtCurrentTime.setTextColor(Color.WHITE);
			dateview.setTextColor(Color.WHITE);
			name.setTextColor(Color.WHITE);

		} else if (themeIndex == 12) {
			slides.setTextColor(Color.WHITE);
			txtCurrentTime.setTextColor(Color.WHITE);
			dateview.setTextColor(Color.WHITE);
			name.setTextColor(Color.WHITE);

		} else if (themeIndex == 13) {
			slides.setTextColor(Color.WHITE);
			txtCurrentTime.setTextColor(Color.WHITE);
			dateview.setTextColor(Color.WHITE);
			name.setTextColor(Color.WHITE);

		} else if (themeIndex == 14) {
			slides.setTextColor(Color.BLACK);
			txtCurrentTime.setTextColor(Color.BLACK);
			dateview.setTextColor(Color.BLACK);
			name.setTextColor(Color.BLACK);

		} else if (themeIndex == 15) {
			slides.setTextColor(Color.BLACK);
			txtCurrentTime.setTextColor(Color.BLACK);
			dateview.setTextColor(Color.BLACK);
			name.setTextColor(Color.BLACK);

		} else if (themeIndex == 16) {
			slides.setTextColor(Color.WHITE);
			txtCurrentTime.setTextColor(Color.WHITE);
			dateview.setTextColor(Color.WHITE);
			name.setTextColor(Color.WHITE);

		} else if (themeIndex == 17) {
			slides.setTextColor(Color.WHITE);
			txtCurrentTime.setTextColor(Color.WHITE);
			dateview.setTextColor(Color.WHITE);
			name.setTextColor(Color.WHITE);

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}

	/**
	 * On API 17 and later the airplane setting lives in Settings.Global, which ordinary apps
	 * cannot write, so the system settings screen is opened instead; the new-task flag lets any
	 * context start it.
	 */
	@SuppressWarnings({ "deprecation" })
	@SuppressLint("NewApi")
	public void setFlightMode(Context context) {

		if (android.os.Build.VERSION.SDK_INT > 16) {
			try {
				Intent s = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(s);
			} catch (ActivityNotFoundException e) {
				Log.e("ERROR", "Setting screen not found due to: "
						+ e.fillInStackTrace());
			}
		} else {
			// On older releases the setting is written inverted and ACTION_AIRPLANE_MODE_CHANGED
			// is broadcast with the new state in the "state" extra.
			boolean isEnabled = isFlightModeEnabled(context);

			Settings.System.putInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", !isEnabled);
			context.sendBroadcast(intent);
		}

	}

	/**
	 * Reads the same key from Settings.Global on API 17 and later and from Settings.System before
	 * that; a missing value counts as off.
	 */
	@SuppressLint("NewApi")
	private boolean isFlightModeEnabled(Context context) {
		if (android.os.Build.VERSION.SDK_INT > 16) {
			return Settings.Global.getInt(context.getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
		} else {
			return Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) == 1;
		}
	}

	/**
	 * Opens the camera only if none is held; Camera.open() opens the first back-facing camera, and
	 * a RuntimeException such as camera-in-use is logged and leaves camera1 null.
	 */
	private void getCamera() {
		if (camera1 == null) {
			try {
				camera1 = Camera.open();
				params = camera1.getParameters();
			} catch (RuntimeException e) {
				Log.e("Camera Error. Failed to Open. Error: ", e.getMessage());
			}
		}
	}

	/**
	 * Turns on torch mode and starts the preview; if no camera or parameters are held it returns
	 * early and leaves isFlashOn and the icon unchanged.
	 */
	private void turnOnFlash() {
		if (!isFlashOn) {
			if (camera1 == null || params == null) {
				return;
			}
			// The parameters are read again before each change, so the value cached in getCamera
			// is only used as a null check.
			params = camera1.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera1.setParameters(params);
			camera1.startPreview();
			isFlashOn = true;

			flash.setImageDrawable(appContext.getResources().getDrawable(
					R.drawable.flash2));
		}

	}

	/**
	 * Reverses turnOnFlash(): sets the flash mode to off, stops the preview and shows the flash1
	 * icon.
	 */
	private void turnOffFlash() {
		if (isFlashOn) {
			if (camera1 == null || params == null) {
				return;
			}
			params = camera1.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera1.setParameters(params);
			camera1.stopPreview();
			isFlashOn = false;
			flash.setImageDrawable(appContext.getResources().getDrawable(
					R.drawable.flash1));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onStop: the camera is held only while the fragment is started.
		getCamera();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Releasing the camera also turns the torch off, so isFlashOn is cleared and the next
		// onResume shows the off icon.
		if (camera1 != null) {
			camera1.release();
			camera1 = null;
			isFlashOn = false;
		}

	}

	/**
	 * Sets each toggle icon from the live system state: airplan2, wifi2, rotation2 and flash2 mean
	 * on, while for Bluetooth bluetooth1 means enabled and bluetooth2 disabled. With no Bluetooth
	 * adapter, that icon keeps its layout drawable.
	 */
	public void refreshToggleIcons() {
		if (isFlightModeEnabled(appContext)) {
			air.setImageDrawable(getResources().getDrawable(R.drawable.airplan2));
		} else {
			air.setImageDrawable(getResources().getDrawable(R.drawable.airplan1));
		}
		WifiManager wifiManager = (WifiManager) appContext
				.getSystemService(Context.WIFI_SERVICE);
		boolean wifiEnabled = wifiManager.isWifiEnabled();
		if (wifiEnabled) {
			wifi.setImageDrawable(appContext.getResources().getDrawable(
					R.drawable.wifi2));
		} else {
			wifi.setImageDrawable(appContext.getResources().getDrawable(
					R.drawable.wifi1));
		}
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();

		if (mBluetoothAdapter != null) {

			if (!mBluetoothAdapter.isEnabled()) {
				blu.setImageDrawable(appContext.getResources().getDrawable(
						R.drawable.bluetooth2));

			} else {
				blu.setImageDrawable(appContext.getResources().getDrawable(
						R.drawable.bluetooth1));

			}
		}
		if (android.provider.Settings.System.getInt(
				appContext.getContentResolver(),
				android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {

			rotate.setImageDrawable(appContext.getResources().getDrawable(
					R.drawable.rotation2));

		} else {
			rotate.setImageDrawable(appContext.getResources().getDrawable(
					R.drawable.rotation1));

		}
		if (isFlashOn) {

			flash.setImageDrawable(appContext.getResources().getDrawable(
					R.drawable.flash2));
		} else {
			flash.setImageDrawable(appContext.getResources().getDrawable(
					R.drawable.flash1));
		}
	}

	/**
	 * Shrinks the image by scaleFactor, blurs it with RenderScript's intrinsic blur at
	 * BLUR_RADIUS, and returns the small blurred bitmap. The U8_4 element is four bytes per pixel,
	 * which matches ARGB_8888 bitmaps. The RenderScript context and allocations are destroyed
	 * before returning. At a factor of 0.1 the source must be at least 5 pixels on each side, so
	 * that the rounded size is not zero.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static Bitmap blur(Context ctx, Bitmap image, float scaleFactor) {
		int width = Math.round(image.getWidth() * scaleFactor);
		int height = Math.round(image.getHeight() * scaleFactor);

		Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height,
				false);
		Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

		RenderScript rs = RenderScript.create(ctx);
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));
		Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
		Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
		theIntrinsic.setRadius(BLUR_RADIUS);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		// Copies the blurred pixels from the output allocation back into outputBitmap, which is
		// the bitmap returned.
		tmpOut.copyTo(outputBitmap);
		tmpIn.destroy();
		tmpOut.destroy();
		theIntrinsic.destroy();
		rs.destroy();

		return outputBitmap;
	}

}
