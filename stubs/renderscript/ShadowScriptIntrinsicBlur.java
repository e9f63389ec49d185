// Stand-in for the device: Robolectric has no RenderScript, so this blur passes its input's pixels
// through to the output unblurred.
package renderscript;

import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    Allocation input;

    @Implementation
    protected void setInput(Allocation ain) {
        input = ain;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        ShadowAllocation.copyPixels(ShadowAllocation.bitmapOf(input), ShadowAllocation.bitmapOf(aout));
    }
}
