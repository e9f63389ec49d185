/*
 * Shows a grid of wallpapers over a blurred bundled background, and behind the grid a blurred copy
 * of the current lock-screen image. Tapping a grid cell stores its index in the static
 * selectedIndex and opens Wallpapershow, which reads that index as its first page. onResume
 * rebuilds the layout background each time, choosing between a bundled image and the JPEG that
 * Wallpapershow saves at savepath, depending on the "sample" preference.
 */
package com.PELTALIA.PipLockScreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class WallpaperActivity extends Activity {
    ImageView back;
    Bitmap wallpaperBitmap;
    String savepath;
    RelativeLayout layout;

    SharedPreferences prefs;
    int sampleFlag;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper);
        MainActivity.imageSet = 2;

        back = (ImageView) findViewById(R.id.back);
        ImageView background = (ImageView) findViewById(R.id.background);
        layout = (RelativeLayout) findViewById(R.id.layout);

        // Same file that Wallpapershow's Async.onPostExecute writes as PIPtemp/temp.jpg; onResume
        // reads it back from this path.
        savepath =  Environment.getExternalStorageDirectory().toString() + "/PIPtemp/temp" + ".jpg";
        Bitmap backgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        backgroundImage = WallpaperActivity.blur(WallpaperActivity.this, backgroundImage, 0.1f);
        background.setImageBitmap(backgroundImage);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MainActivity.imageSet = 2;
        GridView gridView = (GridView) findViewById(R.id.grid);
        gridView.setAdapter(new ImageAdapter(this));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Written before startActivity because Wallpapershow.onCreate reads it at once as
                // its starting page, so a stale value would open the wrong wallpaper.
                selectedIndex = position;

                Intent n = new Intent(WallpaperActivity.this, Wallpapershow.class);
                startActivity(n);
            }
        });

    }

    /**
     * Static wrapper so onCreate (scale 0.1) and onResume (scale 0.3) each pass their own scale to
     * SlideView.blur.
     */
    public static Bitmap blur(Context context, Bitmap image, float scale) {
        return SlideView.blur(context, image, scale);
    }
    public static int selectedIndex;

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("PIPLock", MODE_PRIVATE);
        // Read on every resume rather than once in onCreate, so returning from Wallpapershow after
        // applying a wallpaper shows the new image at once. A missing key counts as 0, which
        // selects the bundled image.
        sampleFlag = prefs.getInt("sample", 0);
        if(sampleFlag == 0){
            wallpaperBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.model);
        }else {
            wallpaperBitmap = BitmapFactory.decodeFile(savepath);
            // decodeFile returns null when the file is missing or can't be decoded, so the bundled
            // image stands in rather than passing null to blur.
            if (wallpaperBitmap == null) {
                wallpaperBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.model);
            }
        }
        wallpaperBitmap = blur(WallpaperActivity.this, wallpaperBitmap, 0.3f);
        Drawable draw = new BitmapDrawable(getResources(), wallpaperBitmap);
        layout.setBackground(draw);
    }
}
