/*
 * Runs a four-digit PIN lock screen as a fragment whose ten digit keys wear photos loaded from
 * fixed files on external storage. onCreateView reads several preference files (layout variant,
 * sound, vibration, key shape, stored passcode), decodes the photos and optionally reshapes them
 * through the circle, rounded-corner or hexagon helpers. keyClickListener then owns the entry
 * state: entered and enteredCount advance together and the step indicators mirror them. A full
 * code is compared with the stored one, and a match finishes the host activity while a miss shakes
 * the indicators and clears everything.
 */
package com.PELTALIA.PipLockScreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("SdCardPath")
public class PasscodeView extends SherlockFragment{
	private static final int[] buttonIds = { R.id.pin_btn0, R.id.pin_btn1,
			R.id.pin_btn2, R.id.pin_btn3, R.id.pin_btn4, R.id.pin_btn5,
			R.id.pin_btn6, R.id.pin_btn7, R.id.pin_btn8, R.id.pin_btn9 };
    int AM_orPM;
	/**
	 * The number of step indicators fixes the code length: comparison happens exactly when this
	 * many keys have been pressed.
	 */
	private static final int[] stepIds = { R.id.pin_step_1, R.id.pin_step_2, R.id.pin_step_3, R.id.pin_step_4 };
	private LinearLayout stepGroup;
	private TextView cancelLabel;
	/**
	 * Kept equal to entered.length(); the cancel branch uses it both to guard the delete and to
	 * index the indicator to switch off.
	 */
	private int enteredCount;
	private Context hostContext;
	private ArrayList<ImageView> stepViews = new ArrayList<ImageView>();
	/**
	 * Digits typed so far, appended from each pressed button's text and cleared after a failed
	 * attempt.
	 */
	private StringBuffer entered = new StringBuffer();
	private String hint;
	private Animation shakeAnimation;
	private Vibrator vibratorService;
	View view;
	private SharedPreferences pref = null;
	Context appContext;
	/**
	 * Slot i holds the photo path for digit key i, and photo[i] is decoded from it.
	 */
	public Uri link[] = new Uri[10];
	Drawable photo[] = new Drawable[10];
	Button zero, one, two, three, four, five, six, seven, eight, nine;
	/**
	 * Only a stored passcode equal to the text of four key presses can ever match.
	 */
	String passcode;
	SharedPreferences settings;
	/**
	 * Read once when the view is created, so preference changes apply the next time the view is
	 * built.
	 */
	Boolean sound, vibrator;
	/**
	 * Shared by all ten keys; each key press restarts it on the pressed button.
	 */
	AlphaAnimation blinkanimation;
	@Override
	public SherlockFragmentActivity getSherlockActivity() {
		return super.getSherlockActivity();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	@SuppressLint({"SdCardPath","NewApi"})
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		appContext = getActivity();
		// The "pip" value chooses between two layouts; 1, which is also the default, gives
		// passcode_pview1 and any other value gives passcode_pview2.
		if(appContext.getSharedPreferences("pip", Context.MODE_PRIVATE).getInt("SNOW_DENSITY", 1) == 1)
			view = inflater.inflate(R.layout.passcode_pview1, container, false);
		else
			view = inflater.inflate(R.layout.passcode_pview2, container, false);
		pref = PreferenceManager.getDefaultSharedPreferences(appContext);
		settings = appContext.getSharedPreferences("lock",Context.MODE_PRIVATE);
		link[0] = Uri.parse("file:///sdcard/PasscodePhoto/temp0.png");
		link[1] = Uri.parse("file:///sdcard/PasscodePhoto/temp1.png");
		link[2] = Uri.parse("file:///sdcard/PasscodePhoto/temp2.png");
		link[3] = Uri.parse("file:///sdcard/PasscodePhoto/temp3.png");
		link[4] = Uri.parse("file:///sdcard/PasscodePhoto/temp4.png");
		link[5] = Uri.parse("file:///sdcard/PasscodePhoto/temp5.png");
		link[6] = Uri.parse("file:///sdcard/PasscodePhoto/temp6.png");
		link[7] = Uri.parse("file:///sdcard/PasscodePhoto/temp7.png");
		link[8] = Uri.parse("file:///sdcard/PasscodePhoto/temp8.png");
		link[9] = Uri.parse("file:///sdcard/PasscodePhoto/temp9.png");
		// A missing or unreadable file falls back to pin_btn_bg. The shape helpers cast photos to
		// BitmapDrawable, so both the loaded image and the fallback must be bitmaps.
		for(int i = 0; i < 10; i++)
		{
			try {
				// A missing file makes openInputStream throw FileNotFoundException, a subclass of
				// IOException, which routes that key to the fallback drawable.
				InputStream ims = getActivity().getContentResolver().openInputStream(link[i]);
				photo[i] = Drawable.createFromStream(ims, link[i].toString());
				ims.close();
			} catch (IOException e) {
				photo[i] = getResources().getDrawable(R.drawable.pin_btn_bg);
			}
		}
		pref = PreferenceManager.getDefaultSharedPreferences(appContext);
		sound = pref.getBoolean("sound", true);
		vibrator = pref.getBoolean("vibrator", true);
		SharedPreferences pass = appContext.getSharedPreferences("passwordp", Context.MODE_PRIVATE);
		// With nothing stored under "passp", the code to type is 9999.
		passcode = pass.getString("passp", "9999");
		
			stepGroup = (LinearLayout)view. findViewById(R.id.pin_step_group);
			cancelLabel = (TextView) view.findViewById(R.id.cancel);
			cancelLabel.setOnClickListener(keyClickListener);
			TextView em = (TextView) view.findViewById(R.id.emergency);
	        em.setOnClickListener(keyClickListener);
			// The list is a field that outlives a single view, so it is emptied before the new
			// indicators are added; otherwise a recreated view would leave stale entries at the
			// indices the listener uses.
			stepViews.clear();
			for (int i = 0; i < stepIds.length; i++)
			{
				// The system vibrator is fetched here for the 1000 ms buzz after a wrong code.
				vibratorService = (Vibrator)appContext.getSystemService(Context.VIBRATOR_SERVICE);
				stepViews.add((ImageView)view.findViewById(stepIds[i]));
			}
			zero = (Button)view.findViewById(R.id.pin_btn0);
			zero.setOnClickListener(keyClickListener);
			one = (Button)view.findViewById(R.id.pin_btn1);
			one.setOnClickListener(keyClickListener);
			two = (Button)view.findViewById(R.id.pin_btn2);
			two.setOnClickListener(keyClickListener);
			three = (Button)view.findViewById(R.id.pin_btn3);
			three.setOnClickListener(keyClickListener);
			four = (Button)view.findViewById(R.id.pin_btn4);
			four.setOnClickListener(keyClickListener);
			five = (Button)view.findViewById(R.id.pin_btn5);
			five.setOnClickListener(keyClickListener);
			six = (Button)view.findViewById(R.id.pin_btn6);
			six.setOnClickListener(keyClickListener);
			seven = (Button)view.findViewById(R.id.pin_btn7);
			seven.setOnClickListener(keyClickListener);
			eight = (Button)view.findViewById(R.id.pin_btn8);
			eight.setOnClickListener(keyClickListener);
			nine = (Button)view.findViewById(R.id.pin_btn9);
			nine.setOnClickListener(keyClickListener);
			
			Typeface.createFromAsset(getActivity().getAssets(),"hlul.ttf");
			// These plain photo backgrounds stay in place when "shapes" is any value other than 0,
			// 2 or 3.
			zero.setBackground(photo[0]);
			one.setBackground(photo[1]);
			two.setBackground(photo[2]);
			three.setBackground(photo[3]);
			four.setBackground(photo[4]);
			five.setBackground(photo[5]);
			six.setBackground(photo[6]);
			seven.setBackground(photo[7]);
			eight.setBackground(photo[8]);
			nine.setBackground(photo[9]);
		
		
		
		
		
		// Fades a key from opaque to invisible over 100 ms, played once; fill-after is not set, so
		// the button shows fully again when it ends.
		blinkanimation= new AlphaAnimation(1, 0f);
		blinkanimation.setDuration(100);
		blinkanimation.setInterpolator(new LinearInterpolator());
		blinkanimation.setRepeatCount(0);
		// Shape 0, the default, gives circles, 2 rounded squares and 3 hexagons; the preference is
		// read again for each test.
		if(pref.getInt("shapes", 0) == 0)
		{
			zero.setBackground(circle(0));
			one.setBackground(circle(1));
			two.setBackground(circle(2));
			three.setBackground(circle(3));
			four.setBackground(circle(4));
			five.setBackground(circle(5));
			six.setBackground(circle(6));
			seven.setBackground(circle(7));
			eight.setBackground(circle(8));
			nine.setBackground(circle(9));
		}
		
		// Simply rounded corner
		else if(pref.getInt("shapes", 0) == 2)
		{
			zero.setBackground(getRounded(0));
			one.setBackground(getRounded(1));
			two.setBackground(getRounded(2));
			three.setBackground(getRounded(3));
			four.setBackground(getRounded(4));
			five.setBackground(getRounded(5));
			six.setBackground(getRounded(6));
			seven.setBackground(getRounded(7));
			eight.setBackground(getRounded(8));
			nine.setBackground(getRounded(9));
		}
		else if(pref.getInt("shapes", 0) == 3)
		{
			zero.setBackground(getHexagon(0));
			one.setBackground(getHexagon(1));
			two.setBackground(getHexagon(2));
			three.setBackground(getHexagon(3));
			four.setBackground(getHexagon(4));
			five.setBackground(getHexagon(5));
			six.setBackground(getHexagon(6));
			seven.setBackground(getHexagon(7));
			eight.setBackground(getHexagon(8));
			nine.setBackground(getHexagon(9));
		}
		return view;
	}

	// circle set shape
	Drawable circle(int index)
	{
		// The cast requires photo[index] to be a BitmapDrawable; the border helper returns a new
		// bitmap, so photo[index] itself is left unchanged.
		Drawable d = photo[index];
		Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
		d = new BitmapDrawable(getResources(),addWhiteBorder(bitmap, 10));
		return d;
	}

	// Simple rounded corner
	Drawable getRounded(int index)
	{
		Drawable d = photo[index];
		Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
		// Corner radius 20 dp and border 5 dp are converted to pixels inside
		// getRoundedCornerBitmap.
		d= new BitmapDrawable(getResources(), getRoundedCornerBitmap(bitmap, 20, 5));

		return d;
	}

	// Set hexagon shape for photo
	Drawable getHexagon(int index){
		Drawable d = photo[index];
		Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
		d= new BitmapDrawable(getResources(), getHexagonShape(bitmap));

		return d;
	}


	/**
	 * Always returns a 200x200 image, whatever the source size. With dis = 90 and planeDis ≈
	 * 77.94, the vertices are (100,190), (22.06,145), (22.06,55), (100,10), (177.94,55) and
	 * (177.94,145): a pointy-top hexagon 10 px inside the top and bottom edges.
	 */
	public Bitmap getHexagonShape(Bitmap scaleBitmapImage) {    
		// Define a square 200x200
		int targetWidth = 200;
		int targetHeight = 200;
		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight,Bitmap.Config.ARGB_8888);   
		Canvas canvas = new Canvas(targetBitmap);
		Path path = new Path();

		// Draw hexagon
		float standWidth = 200;
		float standHeight = 200;
		float centerWidth = standWidth/2;
		float centerHeight = standHeight/2;
		float dis = standHeight/2-10;
		// Half the width of a regular hexagon whose circumradius is dis: dis·√3/2.
		float planeDis = (float) (dis*Math.sqrt(3)/2);
		path.moveTo(centerWidth , centerHeight+dis);
		path.lineTo(centerWidth-planeDis, centerHeight+dis/2);
		path.lineTo(centerWidth-planeDis, centerHeight-dis/2);
		path.lineTo(centerWidth, centerHeight-dis );
		path.lineTo(centerWidth+planeDis,  centerHeight-dis/2);
		path.lineTo(centerWidth+planeDis,  centerHeight+dis/2);
		path.lineTo(centerWidth, centerHeight+dis);

		//Set clipping that the image is put into the hexagon
		canvas.clipPath(path);
		Paint paint = new Paint();

		//Draw frame
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(10.5f);
		paint.setStyle(Style.STROKE);

		//Draw image
		canvas.drawBitmap(scaleBitmapImage
				, new Rect(0,0,scaleBitmapImage.getWidth()-1,scaleBitmapImage.getHeight()-1)
				, new Rect(0,0, (int)standWidth-1, (int)standHeight-1)
				, paint);   
		// Drawn after the clip is set, so only the inner half of the 10.5 px white stroke shows,
		// framing the clipped photo.
		canvas.drawPath(path, paint);
		return targetBitmap;
	}

	/**
	 * A BitmapDrawable gives back its own bitmap; any other drawable is rendered onto a new
	 * ARGB_8888 bitmap at its intrinsic width and height.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable)drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}

	public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels, int borderWidthDp)
	{
		int color = Color.WHITE;
		System.out.println("in rounded corner bitmap: "+ color);

		// Same size as the source; the 4444 format stores four bits per channel, enough for the
		// transparent corners.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_4444);
		Canvas canvas = new Canvas(output);

		// Change border size in pixel for corresponding dp size
		final int borderSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidthDp,
				appContext.getResources().getDisplayMetrics());

		// Change round size in pixel for corresponding dp size
		final int roundPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels,
				appContext.getResources().getDisplayMetrics());  

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect); 

		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);

		canvas.drawARGB(0, 0, 0, 0);
		// The white filled rounded rectangle acts as an alpha mask; the fully transparent fill
		// before it leaves the corners clear.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the mask is opaque, so the photo is cut to the
		// rounded shape.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		// Set border color
		paint.setColor(color);

		// Set draw style, STROKE means border
		paint.setStyle(Paint.Style.STROKE);

		// Set width of stroke
		paint.setStrokeWidth(borderSizePx);

		// Draw border
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// The border stroke is centred on the bitmap's edge, so only about half its width stays
		// inside; at density 2.0 the 5 dp border is 10 px, of which roughly 5 px shows.
		return output;
	}

	/**
	 * Pads the image by 4 px on each side and cuts it to a circle. For a 100x80 bitmap the output
	 * is 108x88, the circle is centred at (54,44) with radius 40, and it is outlined by a 5 px
	 * white ring.
	 */
	private Bitmap addWhiteBorder(Bitmap bmp, int borderWidth) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int radius = Math.min(h/2, w/2);
		Bitmap output = Bitmap.createBitmap(w + 8, h + 8, Config.ARGB_8888);
		Paint p = new Paint();
		p.setAntiAlias(true);

		Canvas c = new Canvas(output);
		c.drawARGB(0, 0, 0, 0);
		p.setStyle(Style.FILL);
		// Only the alpha of this default-coloured disc matters; it is the mask for the SRC_IN draw
		// that follows.
		c.drawCircle((w/2)+4, (h/2)+4, radius, p);

		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
		// The 4 px offset matches the circle's shifted centre, so the photo lines up with the
		// mask.
		c.drawBitmap(bmp, 4, 4, p);
		// Clearing SRC_IN lets the white ring also draw on the transparent padding outside the
		// disc instead of only over photo pixels.
		p.setXfermode(null);
		p.setStyle(Style.STROKE);
		p.setColor(Color.WHITE);
		p.setStrokeWidth(5);
		c.drawCircle((w/2)+4, (h/2)+4, radius, p);

		return output;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Marks the fragment as visible to the user whenever its state is saved.
		setUserVisibleHint(true);
	}

	/**
	 * Handles the digit keys, cancel and emergency; each digit press first blinks its own button,
	 * then the switch updates the entry state.
	 */
	View.OnClickListener keyClickListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			if (v.getId() == R.id.pin_btn0) 
			{
				zero.startAnimation(blinkanimation);
			}

			else if (v.getId() == R.id.pin_btn1) 
			{
				one.startAnimation(blinkanimation);
			}
			else if (v.getId() == R.id.pin_btn2) 
			{
				two.startAnimation(blinkanimation);
			}
			else if(v.getId() == R.id.pin_btn3)
			{
				three.startAnimation(blinkanimation);
			}
			else if(v.getId() == R.id.pin_btn4)
			{
				four.startAnimation(blinkanimation);
			}
			else if(v.getId() == R.id.pin_btn5)
			{
				five.startAnimation(blinkanimation);
			}
			else if(v.getId() == R.id.pin_btn6)
			{
				six.startAnimation(blinkanimation);
			}
			else if(v.getId() == R.id.pin_btn7)
			{
				seven.startAnimation(blinkanimation);
			}
			else if(v.getId() == R.id.pin_btn8)
			{
				eight.startAnimation(blinkanimation);
			}
			else if(v.getId() == R.id.pin_btn9)
			{
				nine.startAnimation(blinkanimation);
			}
			// Digit keys share no case of their own and land in default.
			switch( v.getId() )
	        {
	            case R.id.emergency: // if to dial emergency screen
	               
	            	// Launches any activity registered for the emergency dialer action, without
	            	// dialing a number.
	            	Intent intent = new Intent();
	                intent.setAction("com.android.phone.EmergencyDialer.DIAL");
	                startActivity(intent);
	                break;

	            case R.id.cancel: // if cancel
	                
	            	// Removes the newest digit and darkens its indicator; at zero the label
	            	// reverts from "delete" to "cancel", and a press with nothing entered does
	            	// nothing.
	            	if (enteredCount == 0)
	            		break;
	            	entered.deleteCharAt(entered.length() - 1);
	            	stepViews.get(enteredCount - 1).setImageResource(
	            	R.drawable.pin_step_off);
	            	enteredCount--;
	                if (enteredCount == 0)
	                	cancelLabel.setText(appContext.getResources().getString(R.string.cancel));
	                break;

	            default:
	                // Appends only while fewer than four digits are held; after the fourth,
	                // further presses skip the append and repeat the comparison with the same four
	                // digits.
	                if (enteredCount < stepIds.length)
	                {
	                	cancelLabel.setText(getResources().getString(R.string.delete));
	                	// Insert number in stringbuffer
	                	entered.append(((Button)v).getText());
	                	enteredCount++;
	                }
	                // On the fourth press the comparison runs in this same call, so the indicator
	                // branch below is not reached and the fourth step is not switched on.
	                if (enteredCount >= stepIds.length) 
	                {
	                   
	                	if (entered.toString().equals(passcode)) 
	                	{
	                		// A passcheck flag of 1 is consumed once: it is reset to 0 and
	                		// PasswordActivity is started before the lock activity finishes.
	                		int passcheck = settings.getInt("passcheck", 0);
	                		if(passcheck == 1)
	                		{
	                			settings.edit().putInt("passcheck", 0).apply();
	                			startActivity(new Intent(appContext, PasswordActivity.class));
	                		}
	                		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
							// Records a successful unlock in the default preferences under
							// "checker".
							defaultPrefs.edit().putBoolean("checker",true).apply();
                			
                			getActivity().finish();
                			if(sound)
                			{
                				// The player frees itself when the unlock sound finishes, so no
                				// reference to it is kept.
                				MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.unlock);
                				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                					@Override
                					public void onCompletion(MediaPlayer player) {
                						player.release();
                					}
                				});
                				mp.start();
                			}
                			if(vibrator)
                			{
                				Vibrator unlockVibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
                		        unlockVibrator.vibrate(100);
                			}	
                	} 
	                	// If is is not correct, make animation shake
	                	else 
	                	{
	                		// Loaded for each wrong attempt; the entry is cleared only when the
	                		// shake ends, so the step indicators keep their state while the group
	                		// shakes.
	                		shakeAnimation = AnimationUtils.loadAnimation(appContext, R.anim.shake_x);
							 
							// animation listener
							shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
		 
								@Override
								public void onAnimationStart(Animation arg0) {
		 
								}
		 
								@Override
								public void onAnimationRepeat(Animation arg0) {
		 
								}
		 
								@Override
								public void onAnimationEnd(Animation arg0) {
									// Clears the count, the buffer and all four indicators
									// together, keeping them consistent for the next attempt.
									enteredCount = 0;
			                        entered.delete(0, entered.length());
			                        for (Iterator<ImageView> i = stepViews.iterator(); i.hasNext();)
			                        	i.next().setImageResource(R.drawable.pin_step_off);
			                        cancelLabel.setText(appContext.getResources().getString(
			                             R.string.btn_cancel));
								}
							});
		 
							// setting animation
							stepGroup.startAnimation(shakeAnimation);
							// Like the key and unlock buzzes, this 1000 ms buzz follows the
							// vibrator preference.
							if(vibrator) vibratorService.vibrate(1000);
		 
	                    }
	                } 
	                else 
	                {
	                	// set with on image and set vibrator
	                    if (enteredCount > 0)
	                    {
	                    	// Lights the step for the digit just added (index enteredCount - 1),
	                    	// with a 60 ms key buzz if vibration is enabled.
	                    	stepViews.get(enteredCount - 1).setImageResource(
	                        R.drawable.pin_step_on);
	                    	if(vibrator)
	                		{
	                			Vibrator keyVibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
	                	        keyVibrator.vibrate(60);
	                		}
	                    }
	                }
	                break;
	        }
		}
	};
}
