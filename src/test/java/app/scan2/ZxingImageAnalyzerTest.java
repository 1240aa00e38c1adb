/*
 * Builds luma frames that hold a QR code the way a sensor mounted at a given rotation delivers it,
 * and passes them in StandInImageReader frames to ZxingImageAnalyzer. The callback must get the
 * text, the type, a non-empty list of points and the upright frame size. sensorFrame draws the
 * code centred in the upright picture and writes each dark pixel to its sensor position, so the
 * analyzer reads the code only if it turns the frame back by the same rotation. The second test
 * swaps the luminance plane for one whose rows are longer than the frame width.
 */
package app.scan2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.PointF;
import android.util.SizeF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import androidx.camera.core.ImageProxy;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import codetype.CodeType;
import kotlin.Unit;
import stubcamera.StandInImageReader;

/** The ZXing analyzer turns each frame upright by its rotation before it reads it. */
@RunWith(RobolectricTestRunner.class)
public class ZxingImageAnalyzerTest {
    /**
     * Sensor frame size; the buffer is always W by H in sensor layout, whatever the rotation.
     */
    private static final int W = 320;
    private static final int H = 240;

    /** The upright picture of a QR code, turned by -rotation as a sensor mounted at rotation delivers it. */
    private static byte[] sensorFrame(String text, int rotation, int[] size) throws Exception {
        // At 200 by 200, the code fits in either upright shape, whose short side is 240.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // For 90 and 270 the sides swap, so the upright picture is 240 wide and 320 tall; size
        // hands these values back for the SizeF check.
        int uw = rotation % 180 == 0 ? W : H;
        int uh = rotation % 180 == 0 ? H : W;
        size[0] = uw;
        size[1] = uh;
        byte[] frame = new byte[W * H];
        java.util.Arrays.fill(frame, (byte) 0xff);
        for (int y = 0; y < uh; y++) {
            for (int x = 0; x < uw; x++) {
                // Centring offset: with uw 320 and uh 240 the code starts at x 60 and y 20.
                // Outside the code, cx or cy is negative or past 199 and the pixel stays white.
                int cx = x - (uw - 200) / 2;
                int cy = y - (uh - 200) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < 200 && cy < 200 && code.get(cx, cy);
                // upright (x, y) lies at sensor (sx, sy): the inverse of the analyzer's turn
                int sx, sy;
                switch (rotation) {
                    // At 90 the upright origin (0, 0) lands at sensor (0, 239); x stays below 240
                    // and y below 320, so both sensor coordinates stay in range.
                    case 90: sx = y; sy = H - 1 - x; break;
                    case 180: sx = W - 1 - x; sy = H - 1 - y; break;
                    // At 270 the upright origin lands at sensor (319, 0).
                    case 270: sx = W - 1 - y; sy = x; break;
                    default: sx = x; sy = y;
                }
                if (dark) {
                    frame[sy * W + sx] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void readsTheCodeAtEachFrameRotation() throws Exception {
        for (int rotation : new int[] {0, 90, 180, 270}) {
            List<Object[]> found = new ArrayList<>();
            // EAN_13 is enabled as well, yet the read must come back as QR_CODE.
            ZxingImageAnalyzer analyzer = new ZxingImageAnalyzer(List.of(CodeType.QR_CODE, CodeType.EAN_13),
                    (text, type, points, size) -> {
                        found.add(new Object[] {text, type, points, size});
                        return Unit.INSTANCE;
                    });
            int[] upright = new int[2];
            byte[] luma = sensorFrame("https://shop.example/x", rotation, upright);

            analyzer.analyze(StandInImageReader.frame(luma, W, H, rotation));

            assertEquals("rotation " + rotation, 1, found.size());
            assertEquals("https://shop.example/x", found.get(0)[0]);
            assertEquals(CodeType.QR_CODE, found.get(0)[1]);
            assertFalse(((List<PointF>) found.get(0)[2]).isEmpty());
            // The size is the upright one, so at 90 and 270 it is 240 by 320, not the sensor's 320
            // by 240.
            assertEquals(new SizeF(upright[0], upright[1]), found.get(0)[3]);
        }
    }

    @Test
    public void readsTheCodeFromALuminancePlaneWithRowsWiderThanTheFrame() throws Exception {
        List<String> found = new ArrayList<>();
        ZxingImageAnalyzer analyzer = new ZxingImageAnalyzer(List.of(CodeType.QR_CODE),
                (text, type, points, size) -> {
                    found.add(text);
                    return Unit.INSTANCE;
                });
        // As many cameras deliver it: each row of W pixels followed by padding up to the row stride.
        int stride = W + 64;
        byte[] luma = sensorFrame("https://shop.example/x", 0, new int[2]);
        byte[] padded = new byte[stride * H];
        for (int y = 0; y < H; y++) {
            System.arraycopy(luma, y * W, padded, y * stride, W);
        }
        // This frame, built from the unpadded bytes, supplies the other two planes and answers
        // every other call.
        ImageProxy frame = StandInImageReader.frame(luma, W, H, 0);
        ImageProxy.PlaneProxy plane = new StandInImageReader.Plane(padded, stride);
        // The proxy answers getPlanes with the padded luminance plane first and forwards every
        // other method to frame by reflection.
        ImageProxy padding = (ImageProxy) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ImageProxy.class}, (proxy, method, args) -> "getPlanes".equals(method.getName())
                        ? new ImageProxy.PlaneProxy[] {plane, frame.getPlanes()[1], frame.getPlanes()[2]}
                        : method.invoke(frame, args));

        analyzer.analyze(padding);

        assertEquals(List.of("https://shop.example/x"), found);
    }
}
