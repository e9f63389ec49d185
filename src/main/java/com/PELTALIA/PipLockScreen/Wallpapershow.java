/*
 * Previews the ten bundled wallpapers in a swipeable pager over a lock-screen mock-up with the
 * date and a clock that refreshes every ten seconds. Swipes and the left and right arrows all
 * update the shared position field, the "n/10" counter, arrow visibility and text color. Tapping
 * the bottom layout runs Async: onPreExecute decodes and resizes wallpapers[position] into the
 * bitmap field, doInBackground writes it to PIP_Lockscreen/Image.jpg, and onPostExecute writes a
 * second copy to PIPtemp/temp.jpg and sets the "sample" preference that WallpaperActivity checks.
 * The clock chain runs on handler until onDestroy clears it.
 */
package com.PELTALIA.PipLockScreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class Wallpapershow extends Activity {
    ViewPager viewPager;
    TextView text, text1, textdate, texttime;
    ImageView back, left, right;
    /**
     * Index of the page shown, kept in step by the page listener and both arrow listeners; Async
     * reads it to pick the image to save.
     */
    int position;
    Intent intent;
    SharedPreferences prefs;
    /**
     * Screen size in pixels, filled in onCreate and used by resize as the target width and height
     * limit.
     */
    int width, height;
    RelativeLayout relativemain;
    String day, month, date, time;
    Calendar cal;
    Handler handler;
    RelativeLayout bottomlayout;
    ProgressDialog progress;
    Bitmap photo;

    String minuteText, hourText, path;
    Bitmap bitmap;
    boolean imageStored;

    boolean check = false;
    int delay = 10000;
    Runnable runner;
    TextView slidetext;

    @SuppressLint({"SimpleDateFormat", "InlinedApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallshow);
        textdate = (TextView) findViewById(R.id.date);
        texttime = (TextView) findViewById(R.id.time);
        slidetext = (TextView) findViewById(R.id.slidetext);
        text = (TextView) findViewById(R.id.text);
        text1 = (TextView) findViewById(R.id.text1);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        bottomlayout = (RelativeLayout) findViewById(R.id.bottomlayout);
        left = (ImageView) findViewById(R.id.left);
        right = (ImageView) findViewById(R.id.right);
        // Starting page comes from the static index WallpaperActivity set just before launching
        // this activity.
        position = WallpaperActivity.selectedIndex;
        if (position == 0) {
            left.setVisibility(View.GONE);
        } else {
            left.setVisibility(View.VISIBLE);
        }
        // The last index is wallpapers.length - 1, so with ten entries the right arrow hides on
        // page 9 and the left arrow on page 0.
        if (position == wallpapers.length - 1) {
            right.setVisibility(View.GONE);
        } else {
            right.setVisibility(View.VISIBLE);
        }
        ImageAdapter2 adapter = new ImageAdapter2(this);
        viewPager.setAdapter(adapter);
        // Counter is one-based: index 0 shows "1/10".
        text.setText((position + 1) + "/" + wallpapers.length);
        viewPager.setCurrentItem(position);
        cal = Calendar.getInstance();
        prefs = getSharedPreferences("PIPLock", MODE_PRIVATE);

        // Created once here and shown and dismissed by each Async run.
        progress = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progress.setMessage("Applying...");

        handler = new Handler();

        int cday = cal.get(Calendar.DAY_OF_WEEK);
        int nday = cal.get(Calendar.DAY_OF_MONTH);
        int cmonth = cal.get(Calendar.MONTH);

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so each value maps to one
        // name.
        if (cday == 1) {
            day = "SUNDAY";
        } else if (cday == 2) {
            day = "MONDAY";
        } else if (cday == 3) {
            day = "TUESDAY";
        } else if (cday == 4) {
            day = "WEDNESDAY";
        } else if (cday == 5) {
            day = "THURSDAY";
        } else if (cday == 6) {
            day = "FRIDAY";
        } else if (cday == 7) {
            day = "SATURDAY";
        }
        // Calendar.MONTH is zero-based, so 0 is January and 11 is December.
        if (cmonth== 0) {
            month = "Jan";
        } else if (cmonth == 1) {
            month = "Feb";
        } else if (cmonth == 2) {
            month = "Mar";
        } else if (cmonth == 3) {
            month = "Apr";
        } else if (cmonth == 4) {
            month = "May";
        } else if (cmonth == 5) {
            month = "Jun";
        } else if (cmonth == 6) {
            month = "Jul";
        } else if (cmonth == 7) {
            month = "Aug";
        } else if (cmonth == 8) {
            month = "Sep";
        } else if (cmonth == 9) {
            month = "Oct";
        } else if (cmonth == 10) {
            month = "Nov";
        } else if (cmonth== 11) {
            month = "Dec";
        }
        // One font from the app's assets is shared by all five text views.
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "hlul.ttf");
        textdate.setTypeface(tf);
        texttime.setTypeface(tf);
        slidetext.setTypeface(tf);
        text.setTypeface(tf);
        text1.setTypeface(tf);
        // This black-or-white choice is repeated in onPageSelected and in both arrow listeners, so
        // changing which pages use black text means editing all four places.
        if(position == 0||position == 5){
            textdate.setTextColor(Color.BLACK);
            texttime.setTextColor(Color.BLACK);
            slidetext.setTextColor(Color.BLACK);
            text.setTextColor(Color.BLACK);
            text1.setTextColor(Color.BLACK);
        }else{
            textdate.setTextColor(Color.WHITE);
            texttime.setTextColor(Color.WHITE);
            slidetext.setTextColor(Color.WHITE);
            text.setTextColor(Color.WHITE);
            text1.setTextColor(Color.WHITE);
        }
        // Day of month is not padded, so the 7th shows as "7" after the short month name.
        date = day + ", " + month + " " + nday;
        textdate.setText(date);
        timesetter();

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run before any Async starts, since resize divides against these values.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        relativemain = (RelativeLayout) findViewById(R.id.mainlayout);

        bottomlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reread the page actually shown, since the applied image is taken from
                // wallpapers[position].
                position = viewPager.getCurrentItem();
                new Async().execute();
            }

        });
        // Runs when a swipe settles on a new page, so position, counter, arrows and text color
        // follow the page the user actually sees.
        ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                super.onPageSelected(page);
                int total = wallpapers.length;
                position = page;

                text.setText(page + 1 + "/" + total);

                if (position == 0) {
                    left.setVisibility(View.GONE);
                } else {
                    left.setVisibility(View.VISIBLE);
                }
                if (position == wallpapers.length - 1) {
                    right.setVisibility(View.GONE);
                } else {
                    right.setVisibility(View.VISIBLE);
                }
                if(position == 0||position == 5){
                    textdate.setTextColor(Color.BLACK);
                    texttime.setTextColor(Color.BLACK);
                    slidetext.setTextColor(Color.BLACK);
                    text.setTextColor(Color.BLACK);
                    text1.setTextColor(Color.BLACK);
                }else{
                    textdate.setTextColor(Color.WHITE);
                    texttime.setTextColor(Color.WHITE);
                    slidetext.setTextColor(Color.WHITE);
                    text.setTextColor(Color.WHITE);
                    text1.setTextColor(Color.WHITE);
                }
            }

        };

        viewPager.setOnPageChangeListener(pageListener);

        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Steps back one page and clamps at 0; if setCurrentItem changes the page,
                // onPageSelected also runs and repeats the same view updates.
                position--;
                if (position <= 0) {
                    position = 0;
                    viewPager.setCurrentItem(position);
                } else {
                    viewPager.setCurrentItem(position);
                }
                if (position == 0) {
                    left.setVisibility(View.GONE);
                } else {
                    left.setVisibility(View.VISIBLE);
                }
                if (position == wallpapers.length - 1) {
                    right.setVisibility(View.GONE);
                } else {
                    right.setVisibility(View.VISIBLE);
                }
                if(position == 0||position == 5){
                    textdate.setTextColor(Color.BLACK);
                    texttime.setTextColor(Color.BLACK);
                    slidetext.setTextColor(Color.BLACK);
                    text.setTextColor(Color.BLACK);
                    text1.setTextColor(Color.BLACK);
                }else{
                    textdate.setTextColor(Color.WHITE);
                    texttime.setTextColor(Color.WHITE);
                    slidetext.setTextColor(Color.WHITE);
                    text.setTextColor(Color.WHITE);
                    text1.setTextColor(Color.WHITE);
                }
            }
        });

        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Steps forward one page and clamps at the last index, 9 for ten wallpapers.
                position++;
                if (position >= wallpapers.length - 1) {
                    position = wallpapers.length - 1;
                    viewPager.setCurrentItem(position);
                } else {
                    viewPager.setCurrentItem(position);
                }
                if (position == 0) {
                    left.setVisibility(View.GONE);
                } else {
                    left.setVisibility(View.VISIBLE);
                }
                if (position == wallpapers.length - 1) {
                    right.setVisibility(View.GONE);
                } else {
                    right.setVisibility(View.VISIBLE);
                }
                if(position == 0||position == 5){
                    textdate.setTextColor(Color.BLACK);
                    texttime.setTextColor(Color.BLACK);
                    slidetext.setTextColor(Color.BLACK);
                    text.setTextColor(Color.BLACK);
                    text1.setTextColor(Color.BLACK);
                }else{
                    textdate.setTextColor(Color.WHITE);
                    texttime.setTextColor(Color.WHITE);
                    slidetext.setTextColor(Color.WHITE);
                    text.setTextColor(Color.WHITE);
                    text1.setTextColor(Color.WHITE);
                }
            }
        });

    }

    /**
     * Returns the smallest sub-bitmap holding every pixel with nonzero alpha. minX and minY start
     * past the far edges and maxX and maxY at -1, so the first visible pixel sets all four.
     * Example: if only pixel (3,5) is visible the result is 1 by 1, cut at (3,5).
     */
    public Bitmap cropBitmapTransparency(Bitmap sourceBitmap)
    {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for(int y = 0; y < sourceBitmap.getHeight(); y++)
        {
            for(int x = 0; x < sourceBitmap.getWidth(); x++)
            {
                // getPixel returns packed ARGB, so shifting by 24 and masking with 255 leaves the
                // alpha byte, 0 to 255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if(alpha > 0)   // pixel is not 100% transparent
                {
                    if(x < minX)
                        minX = x;
                    if(x > maxX)
                        maxX = x;
                    if(y < minY)
                        minY = y;
                    if(y > maxY)
                        maxY = y;
                }
            }
        }
        // When no pixel passed the alpha test, maxX is still -1 and below minX, which is how the
        // all-transparent case is detected.
        if((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Result has the mask's size, not the original's.
     */
    Bitmap masking(Bitmap original, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the pixels already drawn and scales their alpha by the mask's alpha, so
        // fully transparent mask pixels erase the image and opaque ones keep it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Drawn unscaled at the top-left, so any part of original beyond the mask's size is cut
        // off and any area it doesn't cover stays transparent.
        canvas.drawBitmap(original, 0, 0, null);

        canvas.drawBitmap(mask, 0, 0, paint);

        paint.setXfermode(null);
        return result;
    }

    /**
     * Fits the image to the screen width unless it is narrower than the screen but taller than it.
     * Example on a 1080 by 1920 screen: 2160 by 3840 becomes 1080 by 1920; 720 by 1280 is scaled
     * up to 1080 by 1920; 1000 by 2500 has its height capped, giving 768 by 1920.
     */
    public Bitmap resize(Bitmap bitmap) {
        float wd = bitmap.getWidth();
        float he = bitmap.getHeight();
        float wr = width;
        float hr = height;
        float rat1 = wd / he;
        float rat2 = he / wd;
        if (wd > wr) {
            wd = wr;
            he = wd * rat2;
        } else if (he > hr) {
            he = hr;
            wd = he * rat1;
        } else {
            wd = wr;
            he = wd * rat2;
        }
        // Float sizes are cut toward zero, and filtering is off.
        return Bitmap.createScaledBitmap(bitmap,
                (int) wd, (int) he, false);
    }


    /**
     * Updates the clock and posts itself again after delay ms (10 s), so each call starts exactly
     * one chain. Calling it from elsewhere would start a second chain running alongside. Minutes
     * are padded to two digits, so 7 becomes "07"; hours 0 to 9 also get a leading zero.
     */
    public void timesetter() {
        // Reads the current time fresh on each call, so each tick shows the real clock.
        check = false;
        cal = Calendar.getInstance();
        int cminute = cal.get(Calendar.MINUTE);
        int ctime = cal.get(Calendar.HOUR_OF_DAY);

        if (cminute >= 0 && cminute < 10) {
            minuteText = "0" + cminute;
        } else {
            minuteText = cminute + "";
        }
        if (ctime >= 0 && ctime < 10) {
            hourText = "0" + ctime;
        } else {
            hourText = ctime + "";
        }

        time = hourText + ":" + minuteText;

        texttime.setText(time);
        check = false;


        // timesetter schedules the next update itself
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                timesetter();
                check = true;
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending callback, which ends the timesetter chain; without it the chain
        // would keep posting after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Works like masking, but first scales rgbBitmap with filtering to the mask's size so the
     * two line up pixel for pixel.
     */
    public Bitmap compositeBitmapWithMask(Bitmap rgbBitmap, Bitmap mask) {
        rgbBitmap = Bitmap.createScaledBitmap(rgbBitmap, mask.getWidth(), mask.getHeight(), true);
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(rgbBitmap, 0, 0, null);

        canvas.drawBitmap(mask, 0, 0, paint);

        paint.setXfermode(null);

        return result;
    }

    /**
     * Writes the bitmap field set in Async.onPreExecute as a JPEG at quality 90, overwriting any
     * earlier Image.jpg. imageStored tells onPostExecute whether the whole file was written.
     */
    private void storeImage() {
        imageStored = false;
        String root = Environment.getExternalStorageDirectory().toString();
        File newDir = new File(root + "/PIP_Lockscreen");
        if (!newDir.exists()) {
            newDir.mkdirs();
        }

        String fotoname = "Image.jpg";

        File file = new File(newDir, fotoname);
        // Any exception during open, compress or close is caught here and leaves imageStored
        // false, so onPostExecute shows the failure toast.
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            imageStored = written;
        } catch (Exception e) {

        }
    }

    /**
     * Fixed scale of 0.25, handed to SlideView.blur.
     */
    public Bitmap blur(Context context, Bitmap image) {
        return SlideView.blur(context, image, 0.25f);
    }
    public class Async extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
            // Set after show so the user can't dismiss the dialog while the files are being
            // written.
            progress.setCancelable(false);
            // Decoding and resizing happen on the UI thread; AsyncTask finishes onPreExecute
            // before doInBackground starts, so storeImage always sees this bitmap.
            bitmap = BitmapFactory.decodeResource(getResources(),
                    wallpapers[position]);
            bitmap = resize(bitmap);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            storeImage();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progress.isShowing()) {
                progress.dismiss();
            }
            // Runs on the UI thread and writes the same resized bitmap a second time, to the path
            // WallpaperActivity keeps in savepath.
            String root = Environment.getExternalStorageDirectory().toString();
            File newDir = new File(root + "/PIPtemp");
            if (!newDir.exists()) {
                newDir.mkdirs();
            }

            String fotoname = "temp.jpg";

            File file = new File(newDir, fotoname);
            try {
                // When Image.jpg failed, temp.jpg is not written either and the catch shows the
                // failure toast and returns before the preference is touched.
                if (!imageStored) throw new IOException("Image.jpg not written");
                FileOutputStream out = new FileOutputStream(file);
                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
                if (!written) throw new IOException("temp.jpg not written");
            } catch (Exception e) {
                Toast.makeText(Wallpapershow.this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
                return;
            }

            // With sample set to 1, WallpaperActivity.onResume loads PIPtemp/temp.jpg instead of
            // its bundled image. The flag is written only after both files have been written.
            prefs.edit().putInt("sample", 1).apply();

            Toast.makeText(Wallpapershow.this, "Wallpaper Set, press power button off and on to check", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * This order fixes the pager pages. The grid index from WallpaperActivity.selectedIndex is used
     * directly as an index here, and pages 0 and 5 get black text. There are ten entries, so the
     * last index is 9.
     */
    Integer[] wallpapers = {

            R.drawable.wall1, R.drawable.wall2, R.drawable.wall3,
            R.drawable.wall4, R.drawable.wall5, R.drawable.wall6,
            R.drawable.wall7, R.drawable.wall8, R.drawable.wall9,
            R.drawable.wall10};

    /** The pager's pages: one ImageView for each image of wallpapers. */
    class ImageAdapter2 extends PagerAdapter {
        /**
         * Context used to create each page's ImageView.
         */
        Context context;

        ImageAdapter2(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return wallpapers.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page is one ImageView added to the container and returned as the page's key object,
         * which is why isViewFromObject compares the view with that object by identity and
         * destroyItem can remove it directly.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(context);
            // CENTER_CROP fills the page and trims whichever side overflows, keeping the image's
            // aspect ratio.
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setImageResource(wallpapers[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


}
