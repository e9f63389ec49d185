/*
 * Robolectric tests of the wallpaper flow. One test opens the gallery from the main screen, picks
 * the third thumbnail and applies it, then checks the saved files, preference and toast, and the
 * new colour in both the gallery preview and the lock screen pager. The other tests check the
 * pager arrows and text colour at both ends, the adapter count for each imageSet value, and resize
 * and crop geometry. Static state is set directly before activities are built:
 * WallpaperActivity.selectedIndex and MainActivity.imageSet. ShadowAllocation.live is compared
 * before and after to check that blur allocations are released.
 */
package com.PELTALIA.PipLockScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import renderscript.ShadowAllocation;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Samples one inner pixel of the background bitmap; the cast throws if the background is not a
     * BitmapDrawable.
     */
    private static int colourOf(View view) {
        Bitmap bitmap = ((BitmapDrawable) view.getBackground()).getBitmap();
        return bitmap.getPixel(2, 2);
    }

    /**
     * Each colour channel may differ by less than 8 and alpha is ignored, so 0xFF50707C still
     * matches 0xFF546E7A (differences 4, 2, 2); a failure reports the actual colour in hex.
     */
    private static void assertColour(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    @Test
    public void thirdThumbnailAppliedShowsOnTheLockScreenAndInThePreview() {
        // The count is read before launching, so the final check covers only allocations made
        // during this test.
        int allocations = ShadowAllocation.live;
        MainActivity main = AppRun.launch();
        main.findViewById(R.id.btnwallpaper).performClick();
        // The gallery is built from the very Intent the main screen tried to start, so its extras
        // carry over.
        ActivityController<WallpaperActivity> gallery = Robolectric.buildActivity(WallpaperActivity.class,
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup();
        GridView grid = (GridView) gallery.get().findViewById(R.id.grid);
        assertEquals(10, grid.getAdapter().getCount());
        assertNotNull(((ImageView) gallery.get().findViewById(R.id.background)).getDrawable());
        View preview = gallery.get().findViewById(R.id.layout);
        assertColour(0xFF546E7A, colourOf(preview));

        // Position 2 is the third thumbnail, which the pager shows as "3/10".
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        Wallpapershow show = (Wallpapershow) AppRun.next(gallery.get());
        assertEquals("3/10", ((TextView) show.findViewById(R.id.text)).getText().toString());
        // The pattern accepts a one- or two-digit hour, such as "9:05" or "21:05".
        assertTrue(((TextView) show.findViewById(R.id.time)).getText().toString().matches("\\d?\\d:\\d\\d"));

        // AsyncTasks now run inline on the caller, so saving has finished before the file checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        show.findViewById(R.id.bottomlayout).performClick();
        AppRun.idle();
        File root = Environment.getExternalStorageDirectory();
        assertTrue(new File(root, "PIP_Lockscreen/Image.jpg").exists());
        assertTrue(new File(root, "PIPtemp/temp.jpg").exists());
        assertEquals(1, show.getSharedPreferences("PIPLock", 0).getInt("sample", 0));
        assertEquals("Wallpaper Set, press power button off and on to check", ShadowToast.getTextOfLatestToast());

        show.findViewById(R.id.back).performClick();
        assertTrue(show.isFinishing());
        // Pausing and resuming lets the gallery pick up the applied wallpaper; preview still
        // points at the same view.
        gallery.pause().resume();
        assertColour(0xFF004D40, colourOf(preview));
        assertColour(0xFF004D40, colourOf(AppRun.lockScreen().findViewById(LockScreen.mPager.getId())));
        // Each blur releases the allocations it made.
        assertEquals(allocations, ShadowAllocation.live);
    }

    private static void assertArrows(Activity show, int left, int right, int textColour) {
        assertEquals(left, show.findViewById(R.id.left).getVisibility());
        assertEquals(right, show.findViewById(R.id.right).getVisibility());
        assertEquals(textColour, ((TextView) show.findViewById(R.id.date)).getCurrentTextColor());
    }

    @Test
    public void arrowsStopAtBothEndsAndTextTurnsBlackOnLightPages() {
        // Wallpapershow opens at this static index, so it must be set before the activity is
        // built.
        WallpaperActivity.selectedIndex = 0;
        Wallpapershow show = Robolectric.buildActivity(Wallpapershow.class).setup().get();
        assertArrows(show, View.GONE, View.VISIBLE, Color.BLACK);
        show.findViewById(R.id.left).performClick();
        assertEquals(0, show.viewPager.getCurrentItem());
        show.findViewById(R.id.right).performClick();
        assertEquals(1, show.viewPager.getCurrentItem());
        assertEquals("2/10", ((TextView) show.findViewById(R.id.text)).getText().toString());
        assertArrows(show, View.VISIBLE, View.VISIBLE, Color.WHITE);
        // Four more clicks move from page 1 to page 5, a light page where the text is black again.
        for (int i = 0; i < 4; i++) {
            show.findViewById(R.id.right).performClick();
        }
        assertArrows(show, View.VISIBLE, View.VISIBLE, Color.BLACK);

        // At the last index the right arrow is gone, and clicking it leaves the pager on 9.
        WallpaperActivity.selectedIndex = 9;
        show = Robolectric.buildActivity(Wallpapershow.class).setup().get();
        assertArrows(show, View.VISIBLE, View.GONE, Color.WHITE);
        show.findViewById(R.id.right).performClick();
        assertEquals(9, show.viewPager.getCurrentItem());
        assertEquals(10, show.viewPager.getAdapter().getCount());
    }

    @Test
    public void imageAdapterCountFollowsChecker() {
        // Each pair is {imageSet, expected count}; for example, 3 gives an empty adapter.
        int[][] counts = { { 0, 10 }, { 1, 8 }, { 2, 10 }, { 3, 0 } };
        for (int[] count : counts) {
            MainActivity.imageSet = count[0];
            assertEquals(count[1], new ImageAdapter(RuntimeEnvironment.getApplication()).getCount());
        }
    }

    @Test
    public void resizeFitsTheScreenAndCropKeepsOnlyVisiblePixels() {
        Wallpapershow show = Robolectric.buildActivity(Wallpapershow.class).setup().get();
        // The target screen size is set after setup, so resize uses 1080x1920.
        show.width = 1080;
        show.height = 1920;
        // Each row is {input width, input height, output width, output height}. 2000x3000 scales
        // by 0.54 to 1080x1620. 800x2400 is limited by height, scaling by 0.8 to 640x1920. 600x900
        // scales up by 1.8 to 1080x1620.
        int[][] sizes = { { 2000, 3000, 1080, 1620 }, { 800, 2400, 640, 1920 }, { 600, 900, 1080, 1620 } };
        for (int[] size : sizes) {
            Bitmap resized = show.resize(Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888));
            assertEquals(size[2], resized.getWidth());
            assertEquals(size[3], resized.getHeight());
        }

        // A fully transparent bitmap has nothing to keep, so the crop gives null.
        Bitmap clear = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        assertNull(show.cropBitmapTransparency(clear));
        clear.setPixel(3, 2, Color.RED);
        clear.setPixel(7, 4, Color.BLUE);
        // The opaque pixels span x 3..7 and y 2..4, giving a 5x3 box whose origin is the red
        // pixel.
        Bitmap cropped = show.cropBitmapTransparency(clear);
        assertEquals(5, cropped.getWidth());
        assertEquals(3, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
    }
}
