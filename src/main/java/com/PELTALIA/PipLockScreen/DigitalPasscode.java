/*
 * Shows a four-digit PIN keypad as a fragment and closes its host activity when the entered digits
 * match the stored passcode. onCreateView reads the sound and vibration flags, a theme index and
 * the passcode from three preference files, and keeps a fourth, "lock", for the first-unlock flag.
 * It binds every keypad button, the cancel text and the emergency view to one shared click
 * listener, and colours the buttons by theme. The listener keeps the entry in enteredPasscode and
 * enteredCount, lights one step image per digit, and checks the code once four digits are in. A
 * wrong code shakes the step row and clears the entry when the shake ends.
 */
package com.PELTALIA.PipLockScreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class DigitalPasscode extends SherlockFragment {

	private static final int[] pinButtonIds = {
			R.id.pin_btn0, R.id.pin_btn1, R.id.pin_btn2, R.id.pin_btn3, R.id.pin_btn4,
			R.id.pin_btn5, R.id.pin_btn6, R.id.pin_btn7, R.id.pin_btn8, R.id.pin_btn9,
	};
	/**
	 * Four step ids, and their count sets the passcode length: the check runs once enteredCount
	 * reaches pinStepIds.length.
	 */
	private static final int[] pinStepIds = {
			R.id.pin_step_1, R.id.pin_step_2, R.id.pin_step_3, R.id.pin_step_4,
	};
	private LinearLayout pinStepGroup;
	private TextView statusText;
	/**
	 * Step indicator images in pinStepIds order; the image at index n shows whether digit n+1 has
	 * been entered.
	 */
	private ArrayList<ImageView> stepImages;
	private String statusLabel;
	private Vibrator vibratorService;
	private Animation shakeAnimation;

	Context appContext;

	private StringBuffer enteredPasscode;
	private SharedPreferences pref;
	
	Button one,two,three,four,five,six,seven,eight,nine,zero;
	/**
	 * Boxed flags read from the default preferences; both default to true when the key is absent.
	 */
	Boolean sound,vibrator;
	SharedPreferences prefs,settings;
	/**
	 * Read from the "PIPLock" file under "key"; values 0 to 9 pick a button background, and any
	 * other value keeps the layout's backgrounds.
	 */
	int themeIndex;
	/**
	 * Number of presses held in enteredPasscode, from 0 to 4, since a digit is appended only while
	 * this is below 4.
	 */
	private int enteredCount;
	/**
	 * The stored passcode, or "9999" when the "password" file has no "pass" entry.
	 */
	String passcode;


	/**
	 * The buffer and the list are created once per fragment instance. onCreateView refills the list
	 * with the new view's step images.
	 */
	public DigitalPasscode() {
		this.stepImages = new ArrayList<ImageView>();
		this.pref = null;
		this.enteredPasscode = new StringBuffer();
	}

	@Override
	public SherlockFragmentActivity getSherlockActivity() {
		return super.getSherlockActivity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * setBackground exists from API level 16, and the NewApi lint check is suppressed here, so the
	 * theme branches call it without a version check.
	 */
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// appContext is the host activity; the listener uses it for resources, the vibrator
		// service and intents.
		this.appContext = getActivity();
		View view = inflater.inflate(R.layout.digital_passcode, container, false);
		this.pref = PreferenceManager.getDefaultSharedPreferences(this.appContext);
		sound = pref.getBoolean("sound", true);
		vibrator = pref.getBoolean("vibrator", true);
		
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = appContext.getSharedPreferences("PIPLock", 0);
		themeIndex=prefs.getInt("key", 0);
		
		// MODE_MULTI_PROCESS makes getSharedPreferences reread the file when it changed on disk,
		// so a passcode saved by another process is picked up when the view is created.
		SharedPreferences pass = appContext.getSharedPreferences("password", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		// The "lock" file holds "passcheck", which the listener reads and clears after a correct
		// code.
		settings =appContext.getSharedPreferences("lock", Context.MODE_PRIVATE);
		passcode= pass.getString("pass", "9999");
		
		pinStepGroup =(LinearLayout) view.findViewById(R.id.pin_step_group);
		statusText=  (TextView)      view.findViewById(R.id.cancel);
		// The status text doubles as the delete key: the listener handles its id as the cancel
		// case.
		statusText.setOnClickListener(keypadListener);
		view.findViewById(R.id.emergency).setOnClickListener(keypadListener);

		// stepImages outlives the view. Without the clear, a recreated view would append four more
		// images, and stepImages.get(enteredCount-1) would reach the old view's images.
		this.stepImages.clear();
		for (int n=0; n < pinStepIds.length; n++) {
			// The wrong-code branch vibrates through this field, so it must be set before any
			// digit is pressed; the key and unlock vibrations fetch the service themselves.
			this.vibratorService = (Vibrator) this.appContext.getSystemService(Context.VIBRATOR_SERVICE);
			this.stepImages.add((ImageView) view.findViewById(pinStepIds[n]));
		}
		
		// All ten digit buttons share keypadListener, which takes the digit from the button's
		// text, not from its id.
		zero  = (Button) view.findViewById(R.id.pin_btn0);
		zero.setOnClickListener(this.keypadListener);
		one   = (Button) view.findViewById(R.id.pin_btn1);
		one.setOnClickListener(this.keypadListener);
		two   = (Button) view.findViewById(R.id.pin_btn2);
		two.setOnClickListener(this.keypadListener);
		three = (Button) view.findViewById(R.id.pin_btn3);
		three.setOnClickListener(this.keypadListener);
		four  = (Button) view.findViewById(R.id.pin_btn4);
		four.setOnClickListener(this.keypadListener);
		five  = (Button) view.findViewById(R.id.pin_btn5);
		five.setOnClickListener(this.keypadListener);
		six   = (Button) view.findViewById(R.id.pin_btn6);
		six.setOnClickListener(this.keypadListener);
		seven = (Button) view.findViewById(R.id.pin_btn7);
		seven.setOnClickListener(this.keypadListener);
		eight = (Button) view.findViewById(R.id.pin_btn8);
		eight.setOnClickListener(this.keypadListener);
		nine  = (Button) view.findViewById(R.id.pin_btn9);
		nine.setOnClickListener(this.keypadListener);
		
		zero.setTextColor(Color.BLACK);
		one.setTextColor(Color.BLACK);
		two.setTextColor(Color.BLACK);
		three.setTextColor(Color.BLACK);
		four.setTextColor(Color.BLACK);
		five.setTextColor(Color.BLACK);
		six.setTextColor(Color.BLACK);
		seven.setTextColor(Color.BLACK);
		eight.setTextColor(Color.BLACK);
		nine.setTextColor(Color.BLACK);
		
		// Theme n uses drawable dpin(n+1) on all ten buttons; for example, themeIndex 3 gives
		// dpin4.
		if(themeIndex==0)
		{
			zero.setBackground(appContext.getResources().getDrawable(R.drawable.dpin1));
			one.setBackground(appContext.getResources().getDrawable(R.drawable.dpin1));
			two.setBackground(appContext.getResources().getDrawable(R.drawable.dpin1));
			three.setBackground(appContext.getResources().getDrawable(R.drawable.dpin1));
			four.setBackground(appContext.getResources().getDrawable(R.drawable.dpin1));
			five.setBackground(appContext.getResources().getDrawable(R.drawable.dpin1));
			six.setBackground(appContext.getResources().getDrawable(R.drawable.dpin1));
			seven.setBackground(appContext.getResources().getDrawable(R.drawable.dpin1));
			eight.setBackground(appContext.getResources().getDrawable(R.drawable.dpin1));
			nine.setBackground(appContext.getResources().getDrawable(R.drawable.dpin1));
		}
		else if(themeIndex==1)
		{
			zero.setBackground(appContext.getResources().getDrawable(R.drawable.dpin2));
			one.setBackground(appContext.getResources().getDrawable(R.drawable.dpin2));
			two.setBackground(appContext.getResources().getDrawable(R.drawable.dpin2));
			three.setBackground(appContext.getResources().getDrawable(R.drawable.dpin2));
			four.setBackground(appContext.getResources().getDrawable(R.drawable.dpin2));
			five.setBackground(appContext.getResources().getDrawable(R.drawable.dpin2));
			six.setBackground(appContext.getResources().getDrawable(R.drawable.dpin2));
			seven.setBackground(appContext.getResources().getDrawable(R.drawable.dpin2));
			eight.setBackground(appContext.getResources().getDrawable(R.drawable.dpin2));
			nine.setBackground(appContext.getResources().getDrawable(R.drawable.dpin2));
		}
		else if(themeIndex==2)
		{
			zero.setBackground(appContext.getResources().getDrawable(R.drawable.dpin3));
			one.setBackground(appContext.getResources().getDrawable(R.drawable.dpin3));
			two.setBackground(appContext.getResources().getDrawable(R.drawable.dpin3));
			three.setBackground(appContext.getResources().getDrawable(R.drawable.dpin3));
			four.setBackground(appContext.getResources().getDrawable(R.drawable.dpin3));
			five.setBackground(appContext.getResources().getDrawable(R.drawable.dpin3));
			six.setBackground(appContext.getResources().getDrawable(R.drawable.dpin3));
			seven.setBackground(appContext.getResources().getDrawable(R.drawable.dpin3));
			eight.setBackground(appContext.getResources().getDrawable(R.drawable.dpin3));
			nine.setBackground(appContext.getResources().getDrawable(R.drawable.dpin3));
		}
		else if(themeIndex==3)
		{
			zero.setBackground(appContext.getResources().getDrawable(R.drawable.dpin4));
			one.setBackground(appContext.getResources().getDrawable(R.drawable.dpin4));
			two.setBackground(appContext.getResources().getDrawable(R.drawable.dpin4));
			three.setBackground(appContext.getResources().getDrawable(R.drawable.dpin4));
			four.setBackground(appContext.getResources().getDrawable(R.drawable.dpin4));
			five.setBackground(appContext.getResources().getDrawable(R.drawable.dpin4));
			six.setBackground(appContext.getResources().getDrawable(R.drawable.dpin4));
			seven.setBackground(appContext.getResources().getDrawable(R.drawable.dpin4));
			eight.setBackground(appContext.getResources().getDrawable(R.drawable.dpin4));
			nine.setBackground(appContext.getResources().getDrawable(R.drawable.dpin4));
		}
		else if(themeIndex==4)
		{
			zero.setBackground(appContext.getResources().getDrawable(R.drawable.dpin5));
			one.setBackground(appContext.getResources().getDrawable(R.drawable.dpin5));
			two.setBackground(appContext.getResources().getDrawable(R.drawable.dpin5));
			three.setBackground(appContext.getResources().getDrawable(R.drawable.dpin5));
			four.setBackground(appContext.getResources().getDrawable(R.drawable.dpin5));
			five.setBackground(appContext.getResources().getDrawable(R.drawable.dpin5));
			six.setBackground(appContext.getResources().getDrawable(R.drawable.dpin5));
			seven.setBackground(appContext.getResources().getDrawable(R.drawable.dpin5));
			eight.setBackground(appContext.getResources().getDrawable(R.drawable.dpin5));
			nine.setBackground(appContext.getResources().getDrawable(R.drawable.dpin5));
		}
		else if(themeIndex==5)
		{
			zero.setBackground(appContext.getResources().getDrawable(R.drawable.dpin6));
			one.setBackground(appContext.getResources().getDrawable(R.drawable.dpin6));
			two.setBackground(appContext.getResources().getDrawable(R.drawable.dpin6));
			three.setBackground(appContext.getResources().getDrawable(R.drawable.dpin6));
			four.setBackground(appContext.getResources().getDrawable(R.drawable.dpin6));
			five.setBackground(appContext.getResources().getDrawable(R.drawable.dpin6));
			six.setBackground(appContext.getResources().getDrawable(R.drawable.dpin6));
			seven.setBackground(appContext.getResources().getDrawable(R.drawable.dpin6));
			eight.setBackground(appContext.getResources().getDrawable(R.drawable.dpin6));
			nine.setBackground(appContext.getResources().getDrawable(R.drawable.dpin6));
		}
		else if(themeIndex==6)
		{
			zero.setBackground(appContext.getResources().getDrawable(R.drawable.dpin7));
			one.setBackground(appContext.getResources().getDrawable(R.drawable.dpin7));
			two.setBackground(appContext.getResources().getDrawable(R.drawable.dpin7));
			three.setBackground(appContext.getResources().getDrawable(R.drawable.dpin7));
			four.setBackground(appContext.getResources().getDrawable(R.drawable.dpin7));
			five.setBackground(appContext.getResources().getDrawable(R.drawable.dpin7));
			six.setBackground(appContext.getResources().getDrawable(R.drawable.dpin7));
			seven.setBackground(appContext.getResources().getDrawable(R.drawable.dpin7));
			eight.setBackground(appContext.getResources().getDrawable(R.drawable.dpin7));
			nine.setBackground(appContext.getResources().getDrawable(R.drawable.dpin7));
		}
		else if(themeIndex==7)
		{
			zero.setBackground(appContext.getResources().getDrawable(R.drawable.dpin8));
			one.setBackground(appContext.getResources().getDrawable(R.drawable.dpin8));
			two.setBackground(appContext.getResources().getDrawable(R.drawable.dpin8));
			three.setBackground(appContext.getResources().getDrawable(R.drawable.dpin8));
			four.setBackground(appContext.getResources().getDrawable(R.drawable.dpin8));
			five.setBackground(appContext.getResources().getDrawable(R.drawable.dpin8));
			six.setBackground(appContext.getResources().getDrawable(R.drawable.dpin8));
			seven.setBackground(appContext.getResources().getDrawable(R.drawable.dpin8));
			eight.setBackground(appContext.getResources().getDrawable(R.drawable.dpin8));
			nine.setBackground(appContext.getResources().getDrawable(R.drawable.dpin8));
		}
		else if(themeIndex==8)
		{
			zero.setBackground(appContext.getResources().getDrawable(R.drawable.dpin9));
			one.setBackground(appContext.getResources().getDrawable(R.drawable.dpin9));
			two.setBackground(appContext.getResources().getDrawable(R.drawable.dpin9));
			three.setBackground(appContext.getResources().getDrawable(R.drawable.dpin9));
			four.setBackground(appContext.getResources().getDrawable(R.drawable.dpin9));
			five.setBackground(appContext.getResources().getDrawable(R.drawable.dpin9));
			six.setBackground(appContext.getResources().getDrawable(R.drawable.dpin9));
			seven.setBackground(appContext.getResources().getDrawable(R.drawable.dpin9));
			eight.setBackground(appContext.getResources().getDrawable(R.drawable.dpin9));
			nine.setBackground(appContext.getResources().getDrawable(R.drawable.dpin9));
		}
		else if(themeIndex==9)
		{
			zero.setBackground(appContext.getResources().getDrawable(R.drawable.dpin10));
			one.setBackground(appContext.getResources().getDrawable(R.drawable.dpin10));
			two.setBackground(appContext.getResources().getDrawable(R.drawable.dpin10));
			three.setBackground(appContext.getResources().getDrawable(R.drawable.dpin10));
			four.setBackground(appContext.getResources().getDrawable(R.drawable.dpin10));
			five.setBackground(appContext.getResources().getDrawable(R.drawable.dpin10));
			six.setBackground(appContext.getResources().getDrawable(R.drawable.dpin10));
			seven.setBackground(appContext.getResources().getDrawable(R.drawable.dpin10));
			eight.setBackground(appContext.getResources().getDrawable(R.drawable.dpin10));
			nine.setBackground(appContext.getResources().getDrawable(R.drawable.dpin10));
		}
	
		return view;
	}

	/**
	 * One listener serves the emergency view, the cancel text and the ten digits. Any id other
	 * than emergency or cancel is treated as a digit button and cast to Button.
	 */
	View.OnClickListener keypadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Starts an activity for the emergency-dial action string. No component is named, so
			// the system resolves which activity answers it.
			case R.id.emergency:
				Intent intent = new Intent();
				intent.setAction("com.android.phone.EmergencyDialer.DIAL");
				startActivity(intent);
				break;
			case R.id.cancel:
				// With no digits entered, cancel does nothing. Otherwise it drops the last
				// character and switches off the step at index enteredCount-1 before decrementing:
				// after three digits it turns off index 2 and leaves two digits.
				if(enteredCount !=0) {
					enteredPasscode.deleteCharAt(enteredPasscode.length()-1);
					stepImages.get(enteredCount-1).setImageResource(R.drawable.pin_step_off);
					enteredCount--;
					if(enteredCount==0) {
						// The label goes back to the cancel string only when the entry is empty;
						// while digits remain, it keeps the delete string set by the digit branch.
						statusText.setText(appContext.getResources().getString(R.string.cancel));
					}
				}
				break;

			default:
				// The guard caps the entry at four presses. A press when four are already held
				// appends nothing but still reaches the check below.
				if (enteredCount < pinStepIds.length) {
					statusText.setText(getResources().getString(R.string.delete));
					enteredPasscode.append(((Button) v).getText());
					enteredCount++;
				}

				// Worked case with passcode "1234": presses 1, 2 and 3 each fall to the else
				// branch and light steps 0 to 2. The press of 4 makes enteredCount 4 and the
				// comparison runs at once, so this branch never switches on the fourth step image.
				if (enteredCount >= pinStepIds.length) {
					if(enteredPasscode.toString().equals(passcode)) {

						// passcheck is read from the "lock" file, and a missing key counts as 1.
						int passCheckValue = settings.getInt("passcheck",1);
						if(passCheckValue==1) {
							// only the first successful unlock opens PasswordActivity
							settings.edit().putInt("passcheck", 0).apply();
							startActivity(new Intent(appContext,PasswordActivity.class));
						}

						// The "checker" flag goes to the default preferences, a different file
						// from passcheck.
						SharedPreferences defaultPrefs=PreferenceManager.getDefaultSharedPreferences(appContext);
						defaultPrefs.edit().putBoolean("checker", true).apply();
						
						// finish only asks the activity to close; the sound and vibration below
						// still run within this click.
						getActivity().finish();
						// The player is a static field on MainActivity and may be unset, hence the
						// null check; the sound flag must also be on.
						if (sound) if(MainActivity.mediaPlayer!=null)
							MainActivity.mediaPlayer.start();
						if (vibrator) {
							Vibrator unlockVibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
							// A 100 ms buzz marks a correct code, against 60 ms per key and 1000
							// ms for a wrong code.
							unlockVibrator.vibrate(100);
						}
					} else {
						// Wrong code: the step row shakes and, with vibration on, the device vibrates
						// for 1000 ms. The entry is cleared only when the animation ends. A digit
						// pressed during the shake rechecks the same four digits and restarts the shake.
						shakeAnimation = AnimationUtils.loadAnimation(appContext, R.anim.shake_x);
						shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							@Override
							public void onAnimationEnd(Animation animation) {
								// The reset happens only here, so the entry stays at four presses
								// while the row shakes. Afterwards the label shows the btn_cancel
								// string.
								enteredCount = 0;
								enteredPasscode.delete(0, enteredPasscode.length());
								Iterator<ImageView> steps = stepImages.iterator();
								while (steps.hasNext()) {
									steps.next().setImageResource(R.drawable.pin_step_off);
								}
								statusText.setText(appContext.getResources().getString(R.string.btn_cancel));
							}
						});
						pinStepGroup.startAnimation(shakeAnimation);
						if (vibrator) vibratorService.vibrate(1000);
					}
				}
				else  {
					if (enteredCount > 0) {
						// Lights the step for the digit just added, at index enteredCount-1, so
						// the first digit lights index 0.
						stepImages.get(enteredCount-1).setImageResource(R.drawable.pin_step_on);
						if (vibrator) {
							Vibrator keyVibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
							keyVibrator.vibrate(60);
						}	
					}
				}
				break;
			}
		}
	};

	/**
	 * After the superclass saves state, setUserVisibleHint(true) marks the fragment as visible to
	 * the user.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}
}
