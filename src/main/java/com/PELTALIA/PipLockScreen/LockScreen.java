package com.PELTALIA.PipLockScreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * The lock screen: SlideView on the first page, the keypad chosen in MainActivity on the second,
 * over the applied wallpaper. The keypads finish it on the right code.
 */
public class LockScreen extends SherlockFragmentActivity {
	static LockPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SlideView slide = new SlideView();
		final Fragment keypad = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("photokeypad", false) ? new PasscodeView() : new DigitalPasscode();

		mPager = new LockPager(this);
		mPager.setId(View.generateViewId());
		// The file Wallpapershow applies; the bundled model image until one is applied.
		Bitmap wallpaper = BitmapFactory.decodeFile(slide.savepath);
		if (wallpaper == null) {
			wallpaper = BitmapFactory.decodeResource(getResources(), R.drawable.model);
		}
		mPager.setBackground(new BitmapDrawable(getResources(), wallpaper));
		setContentView(mPager);
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return position == 0 ? slide : keypad;
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
	}

	/** A pager whose swipes can be turned off, as SlideView does while its panel is up. */
	public static class LockPager extends ViewPager {
		boolean pagingEnabled = true;

		public LockPager(Context context) {
			super(context);
		}

		public void setPagingEnabled(boolean enabled) {
			pagingEnabled = enabled;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return pagingEnabled && super.onTouchEvent(event);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			return pagingEnabled && super.onInterceptTouchEvent(event);
		}
	}
}
