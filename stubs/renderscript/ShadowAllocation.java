// Stand-in for the device: Robolectric has no RenderScript, so an Allocation here only remembers the
// bitmap it was made from, and copyTo copies that bitmap's pixels. live counts the allocations made
// and not yet destroyed.
package renderscript;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@Implements(Allocation.class)
public class ShadowAllocation {
    public static int live;
    Bitmap bitmap;
    @RealObject Allocation realAllocation;

    @Implementation
    protected static Allocation createFromBitmap(RenderScript rs, Bitmap b, Allocation.MipmapControl mips, int usage) {
        Allocation allocation = reflector(AllocationReflector.class).createFromBitmap(rs, b, mips, usage);
        ((ShadowAllocation) Shadow.extract(allocation)).bitmap = b;
        live++;
        return allocation;
    }

    @Implementation
    protected void destroy() {
        live--;
        reflector(AllocationReflector.class, realAllocation).destroy();
    }

    @Implementation
    protected void copyTo(Bitmap b) {
        copyPixels(bitmap, b);
    }

    static void copyPixels(Bitmap from, Bitmap to) {
        // Here an immutable target, or the allocation's own bitmap, is left unchanged with no
        // error, while the real copyTo passes the bitmap to native RenderScript code to fill.
        if (from == to || !to.isMutable()) {
            return;
        }
        int width = from.getWidth(), height = from.getHeight();
        int[] pixels = new int[width * height];
        from.getPixels(pixels, 0, width, 0, 0, width, height);
        to.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    static Bitmap bitmapOf(Allocation allocation) {
        return ((ShadowAllocation) Shadow.extract(allocation)).bitmap;
    }

    @ForType(Allocation.class)
    interface AllocationReflector {
        @Static
        @Direct
        Allocation createFromBitmap(RenderScript rs, Bitmap b, Allocation.MipmapControl mips, int usage);

        @Direct
        void destroy();
    }
}
