/*
 * Collects unrelated static helpers and one small object that implements three interfaces. The
 * null checks build exceptions that filterStackTrace trims so the trace starts outside this class,
 * and checkParameterNotNull and checkArgumentNotNull take their message from nonNullMessage.
 * checkFrameHeader parses one packed header from a reader in strict field order, calls
 * frameSizeForCode partway through and ends with a table-driven checksum. normalizeColorSpace
 * chains computeWhiteBalance, multiplyMatrixInPlace, invertMatrix3x3, multiplyDiagonal and
 * multiplyMatrix3x3, all working on 3x3 matrices stored column by column. Other helpers walk node
 * trees, split a Region among nodes, assemble a camera quirk list from device properties and pack
 * two floats into one long.
 */
package app.lifecycle2;

import android.graphics.Rect;
import android.graphics.Region;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.text.Spanned;

import androidx.compose.ui.platform.z0_2;

import app.coroutines.c0_2;

import bo.c1_2;

import d0.k1_2;

import ea.d02;
import ea.fm1;
import ea.fp2;
import ea.hp2;
import ea.ou1;
import ea.y70;
import ea.zs1;

import fj.s;

import gj.t_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import l2.r_2;

import la.oa_2;

import lc.x_2;

import pa.y4_2;

import app.reflect.z_2;

import x.w_2;

import xa.a1_2;
import xa.y0_2;

import z.v_2;

public class RuntimeHelpers implements LifecycleProvider, lc.f_2, y0_2 {
    public static final RuntimeHelpers DEFAULT = new RuntimeHelpers();
    public static final RuntimeHelpers SHARED = new RuntimeHelpers();
    public static final RuntimeHelpers FALLBACK = new RuntimeHelpers();


    /**
     * Reads until read reports end of stream with a negative count; a zero-length read just loops
     * again. The stream is left open, and the whole content is held in memory.
     */
    public static byte[] readStreamFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = inputStream.read(buffer, 0, buffer.length)) >= 0) {
            outputStream.write(buffer, 0, length);
        }
        return outputStream.toByteArray();
    }

    /**
     * Always throws, and the trace is trimmed by filterStackTrace so the top frame is the caller
     * rather than this helper.
     */
    public static void throwUninitializedProperty(String variableName) {
        gi.q_2 exception = new gi.q_2("lateinit property " + variableName + " has not been initialized");
        filterStackTrace(exception, RuntimeHelpers.class.getName());
        throw exception;
    }

    /**
     * Runs block with obj and a new s built from continuation and executionContext. The value from
     * t_2.c is handed back to t_2.a in the finally block, so that pairing holds whether block
     * returns, suspends or throws.
     */
    public static final Object withCoroutineContext(ii.f_2 executionContext, Object obj, Object params, qi.p_2 block, ii.d_2 continuation) {
        Object threadContext = t_2.c(executionContext, params);
        Object result;
        try {
            s frame = new s<>(continuation, executionContext);
            z_2.b(block, 2);
            result = block.invoke(obj, frame);
        } finally {
            t_2.a(executionContext, threadContext);
        }
        // A suspended result also requires continuation to be non-null; the marker itself is
        // returned unchanged to the caller.
        if (result == ji.a_2.COROUTINE_SUSPENDED) {
            checkParameterNotNull(continuation, "frame");
        }
        return result;
    }

    /**
     * Returns index unchanged when 0 <= index < size. Otherwise a negative index is reported
     * first, even if size is also negative, and a non-negative index with a negative size throws
     * IllegalArgumentException instead of IndexOutOfBoundsException. Example: index 5 with size 3
     * fails with the "must be less than size" template.
     */
    public static int checkElementIndex(int index, int size) {
        String badElementIndexMessageBuilder;
        if (index < 0 || index >= size) {
            if (index >= 0) {
                if (size >= 0) {
                    badElementIndexMessageBuilder = y4_2.a("%s (%s) must be less than size (%s)", "index", index, size);
                } else {
                    IllegalArgumentException append = new IllegalArgumentException("negative size: " + size);
                    throw append;
                }
            } else {
                badElementIndexMessageBuilder = y4_2.a("%s (%s) must not be negative", "index", index);
            }
            throw new IndexOutOfBoundsException(badElementIndexMessageBuilder);
        }
        return index;
    }

    /**
     * Validates one header starting at data's current position and returns false at the first
     * mismatch against streamInfo. Reads happen in layout order: header, coded number, optional
     * block size from frameSizeForCode, optional sample rate, then checksum, so reordering any
     * read shifts every later field. sampleNumberHolder.a is written before the later checks, so
     * it can be set even when the method returns false.
     */
    public static boolean checkFrameHeader(fm1 data, hp2 streamInfo, int frameStartMarker, fp2 sampleNumberHolder) {
        // The value of data.b before parsing marks where the checksum loop starts.
        int position = data.b;
        long header = data.x();
        // Everything above the low 16 bits must equal frameStartMarker; the lowest bit of that
        // marker then decides how the coded number is scaled.
        long marker = header >>> 16;
        if (marker != frameStartMarker) {
            return false;
        }
        boolean isBlockSizeVariable = (1 & marker) == 1;
        // Low 16 bits split into the block size key in bits 12-15, the sample rate key in 8-11,
        // the channel key in 4-7 and the bits-per-sample key in 1-3, with bit 0 tested below.
        // Example: low bits 0x6A52 give keys 6, 10, 5 and 1 with bit 0 clear.
        int blockSizeKey = (int) ((header >> 12) & 15);
        int sampleRateKey = (int) ((header >> 8) & 15);
        int channelKey = (int) ((header >> 4) & 15);
        int bitsPerSampleKey = (int) ((header >> 1) & 7);
        // Channel keys 0-7 must equal streamInfo.g minus one, keys 8-10 pass only when
        // streamInfo.g is 2, and keys 11-15 always fail. Example: key 5 passes only when
        // streamInfo.g is 6.
        if (channelKey <= 7 ? channelKey != streamInfo.g - 1 : channelKey > 10 || streamInfo.g != 2)
            return false;
        // Key 0 accepts any stored value; any other key must equal streamInfo.i exactly.
        boolean bitsPerSampleMatches = bitsPerSampleKey == 0 || bitsPerSampleKey == streamInfo.i;
        if (!bitsPerSampleMatches)
            return false;
        // the lowest header bit is reserved and must be clear
        if ((header & 0x1) == 1)
            return false;
        long codedNumber;
        try {
            // A NumberFormatException from data.z() is treated as an invalid header rather than
            // propagated.
            codedNumber = data.z();
        } catch (NumberFormatException unused) {
            return false;
        }
        // With a fixed block size the coded value is scaled by streamInfo.b, so coded 3 with
        // streamInfo.b 4096 gives 12288; otherwise it is stored as is.
        sampleNumberHolder.a = isBlockSizeVariable ? codedNumber : codedNumber * streamInfo.b;
        // Codes 6 and 7 make frameSizeForCode call data.r() or data.u(), which has to happen
        // between the coded number and the sample rate reads. Code 0 yields -1 and is rejected, as
        // is any size above streamInfo.b.
        int blockSize = frameSizeForCode(data, blockSizeKey);
        if (blockSize == -1 || blockSize > streamInfo.b)
            return false;
        int sampleRate = streamInfo.e;
        // Key 0 skips the check, keys 1-11 must equal streamInfo.f, 12 reads a value scaled by
        // 1000, 13 a value used as is, 14 a value scaled by 10, and 15 fails. Example: key 14 with
        // a read of 4410 passes only when streamInfo.e is 44100.
        if (sampleRateKey != 0) {
            if (sampleRateKey <= 11) {
                if (sampleRateKey != streamInfo.f)
                    return false;
            } else if (sampleRateKey == 12) {
                if (data.r() * 1000 != sampleRate)
                    return false;
            } else {
                if (sampleRateKey > 14)
                    return false;
                int rate = data.u();
                if ((sampleRateKey == 14 ? rate * 10 : rate) != sampleRate)
                    return false;
            }
        }
        // The checksum value is read after all fields, and data.b afterwards marks the end of the
        // header.
        int expectedCrc = data.r();
        int end = data.b;
        byte[] bytes = (byte[]) data.d;
        int crc = 0;
        // Folds each byte from the saved start up to, but not including, the one just before end
        // into crc through the zs1.k table.
        while (position < end - 1) {
            crc = zs1.k[crc ^ (bytes[position] & 255)];
            position++;
        }
        return expectedCrc == crc;
    }

    /**
     * Checks run in order: a negative index gets the "must not be negative" message even when size
     * is negative, then a negative size throws IllegalArgumentException, else the "greater than
     * size" message is returned. It only builds the message and never compares index with size
     * itself.
     */
    public static String badPositionMessage(int index, int size, String desc) {
        if (index < 0) {
            return y4_2.a("%s (%s) must not be negative", desc, index);
        }
        if (size < 0) {
            IllegalArgumentException exception = new IllegalArgumentException("negative size: " + size);
            throw exception;
        }
        return y4_2.a("%s (%s) must not be greater than size (%s)", desc, index, size);
    }

    public static StringBuilder newStringBuilder(String str) {
        return android.support.v4.media.b_2.b(str);
    }



    /**
     * XOR with true negates, so the result is true exactly when looking up l2.t_2.j in node.g()
     * returns null.
     */
    public static final boolean hasNoSemanticsLabel(r_2 node) {
        return (l2.l_2.a(node.g(), l2.t_2.j) != null) ^ true;
    }


    /**
     * True when node.e contains l2.j_2.h without l2.t_2.l mapped to TRUE. Otherwise the nearest
     * ancestor passing androidx.compose.ui.platform.o_2.a decides: none found gives false, and a
     * found one gives true unless its configuration maps l2.t_2.l to TRUE, with a missing
     * semantics object or configuration counting as not TRUE.
     */
    public static final boolean isSemanticsExcluded(r_2 node) {
        if (node.e.j(l2.j_2.h) && !areEqual(l2.l_2.a(node.e, l2.t_2.l), Boolean.TRUE)) {
            return true;
        }
        h2.h_2 findFirstMatching = findFirstMatching(node.g, androidx.compose.ui.platform.o_2.a);
        if (findFirstMatching == null) {
            return false;
        }
        l2.z_2 semantics = c1_2.i(findFirstMatching);
        l2.k_2 config;
        boolean areEqual2;
        if (semantics != null && (config = semantics.U0()) != null) {
            areEqual2 = areEqual(l2.l_2.a(config, l2.t_2.l), Boolean.TRUE);
        } else {
            areEqual2 = false;
        }
        return !areEqual2;
    }


    /**
     * Same test that opens isSemanticsExcluded, without the l2.t_2.l exception.
     */
    public static final boolean isFocusable(r_2 node) {
        return node.e.j(l2.j_2.h);
    }

    /**
     * Returns colorSpace itself unless its model matches w1.b_2.b and its white point differs from
     * c0.d_2.c beyond the 0.001 tolerance of areColorSpacesEqual. Otherwise a new w1.i_2 gets the
     * target white point and the adaptation matrix multiplied into rgbSpace.i, with the other
     * fields copied across.
     */
    public static w1.c_2 normalizeColorSpace(w1.c_2 colorSpace) {
        w1.k_2 whitePoint = c0.d_2.c;
        w1.a_2 adaptationMethod = w1.a_2.b;
        checkParameterNotNull(colorSpace, "<this>");
        if (!w1.b_2.a(colorSpace.b, w1.b_2.b))
            return colorSpace;
        // The cast relies on the model check above.
        w1.i_2 rgbSpace = (w1.i_2) colorSpace;
        if (areColorSpacesEqual(rgbSpace.d, whitePoint))
            return colorSpace;
        float[] targetWhite = whitePoint.a();
        // computeWhiteBalance overwrites the first three entries of both arrays passed here.
        float[] adaptation = computeWhiteBalance(adaptationMethod.a, rgbSpace.d.a(), targetWhite);
        float[] transform = multiplyMatrix3x3(adaptation, rgbSpace.i);
        return new w1.i_2(rgbSpace.a, rgbSpace.h, whitePoint, transform, rgbSpace.k, rgbSpace.m, rgbSpace.e, rgbSpace.f, rgbSpace.g_4, -1);
    }

    /**
     * Throws IllegalStateException naming the value; the trace is trimmed so it begins at the
     * caller.
     */
    public static void checkStateNotNull(Object param, String name) {
        if (param == null) {
            IllegalStateException exception = new IllegalStateException(name + " must not be null");
            filterStackTrace(exception, RuntimeHelpers.class.getName());
            throw exception;
        }
    }

    public static void checkNotNull(Object obj) {
        if (obj == null) {
            NullPointerException exception = new NullPointerException();
            filterStackTrace(exception, RuntimeHelpers.class.getName());
            throw exception;
        }
    }

    /**
     * The message is the given text followed by " must not be null", so callers pass a description
     * such as "region.bounds".
     */
    public static void checkNotNullWithMessage(Object param, String message) {
        if (param == null) {
            NullPointerException exception = new NullPointerException(message + " must not be null");
            filterStackTrace(exception, RuntimeHelpers.class.getName());
            throw exception;
        }
    }

    /**
     * The message comes from nonNullMessage, which reads a fixed stack depth, so adding or
     * removing a call layer between the checked method and this one changes which method is named.
     */
    public static void checkParameterNotNull(Object param, String name) {
        if (param == null) {
            NullPointerException exception = new NullPointerException(nonNullMessage(name));
            filterStackTrace(exception, RuntimeHelpers.class.getName());
            throw exception;
        }
    }

    /**
     * Like checkParameterNotNull but throws IllegalArgumentException; the same fixed stack depth
     * applies.
     */
    public static void checkArgumentNotNull(Object param, String name) {
        if (param == null) {
            IllegalArgumentException exception = new IllegalArgumentException(nonNullMessage(name));
            filterStackTrace(exception, RuntimeHelpers.class.getName());
            throw exception;
        }
    }

    /**
     * The same reference short-circuits; otherwise only fields a and b are compared, each within
     * 0.001. Example: a values 0.5 and 0.5005 differ by 0.0005 and count as equal.
     */
    public static final boolean areColorSpacesEqual(w1.k_2 first, w1.k_2 second) {
        checkParameterNotNull(first, "a");
        checkParameterNotNull(second, "b");
        if (first == second)
            return true;
        float firstA = first.a;
        return Math.abs(firstA - second.a) < 0.001f && Math.abs(first.b - second.b) < 0.001f;
    }

    /**
     * When bit 0 of mask is set, the passed destination is ignored and w1.d_2.d is used. Identical
     * references give w1.e_2, two sides both of model w1.b_2.b are cast to w1.i_2 for w1.f_2.a_2,
     * and any other pair gets a plain w1.f_2.
     */
    public static w1.f_2 connectTo(w1.c_2 source, w1.c_2 destination, int mask) {
        if ((mask & 1) != 0)
            destination = w1.d_2.d;
        checkParameterNotNull(source, "$this$connect");
        checkParameterNotNull(destination, "destination");
        return source == destination ? new w1.e_2(source) : (w1.b_2.a(source.b, w1.b_2.b) && w1.b_2.a(destination.b, w1.b_2.b)) ? new w1.f_2.a_2((w1.i_2) source, (w1.i_2) destination, 0) : new w1.f_2(source, destination, 0);
    }

    /**
     * Linear scan that returns the first element whose a equals id, or null for an empty list or
     * no match; later duplicates are never reached.
     */
    public static final androidx.compose.ui.platform.y0_2 findNodeById(List list, int id) {
        checkParameterNotNull(list, "<this>");
        int last = list.size() - 1;
        if (last >= 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                androidx.compose.ui.platform.y0_2 node = (androidx.compose.ui.platform.y0_2) list.get(index);
                if (node.a == id)
                    return (androidx.compose.ui.platform.y0_2) list.get(index);
                if (next > last)
                    break;
                index = next;
            }
        }
        return null;
    }

    /**
     * Each check is independent and appends in a fixed order, so a device can collect several
     * quirks and the list order follows the checks below. Hardware level 2 adds z.a_2 here and
     * z.e_2 further down.
     */
    public static k1_2 createCameraQuirks(w_2 characteristics) {
        ArrayList quirks = new ArrayList();
        Integer hardwareLevel = characteristics.a(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        boolean addSamsungQuirk = true;
        if (hardwareLevel != null && hardwareLevel.intValue() == 2)  {
            quirks.add(new z.a_2(characteristics));
        }
        Integer hardwareLevel2 = characteristics.a(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (hardwareLevel2 != null) {
            hardwareLevel2.intValue();
        }
        HashSet<String> blackListedModels = z.p_2.a;
        String device = Build.DEVICE;
        Locale US = Locale.US;
        // Lower-casing with Locale.US keeps the lookup independent of the device's default locale,
        // where case mapping of some letters differs.
        if (blackListedModels.contains(device.toLowerCase(US))) {
            quirks.add(new z.p_2());
        }
        Integer hardwareLevel3 = characteristics.a(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (hardwareLevel3 != null && hardwareLevel3.intValue() == 2)  {
            quirks.add(new z.e_2(characteristics));
        }
        List<String> list = z.o_2.a;
        String brand = Build.BRAND;
        // Short-circuiting means LENS_FACING is read only after the brand and the upper-cased
        // model both match.
        boolean inFirstSamsungList = "SAMSUNG".equals(brand.toUpperCase(US))
                && z.o_2.a.contains(Build.MODEL.toUpperCase(US))
                && characteristics.a(CameraCharacteristics.LENS_FACING).intValue() == 1;
        if (inFirstSamsungList) {
            quirks.add(new z.o_2());
        }
        List<String> list2 = z.f_2.a;
        boolean inSecondSamsungList = "SAMSUNG".equals(brand.toUpperCase(US))
                && z.f_2.a.contains(Build.MODEL.toUpperCase(US))
                && characteristics.a(CameraCharacteristics.LENS_FACING).intValue() == 1;
        if (inSecondSamsungList) {
            quirks.add(new z.f_2());
        }
        boolean isListedPhone = true;
        boolean isMotoG3 = "motorola".equalsIgnoreCase(brand) && "MotoG3".equalsIgnoreCase(Build.MODEL);
        boolean isSmG532f = "samsung".equalsIgnoreCase(brand) && "SM-G532F".equalsIgnoreCase(Build.MODEL);
        // isListedPhone stays true for any of the three brand and model pairs, each compared
        // ignoring case.
        if (!(isSmG532f || ("samsung".equalsIgnoreCase(brand) && "SM-J700F".equalsIgnoreCase(Build.MODEL))) && !isMotoG3) {
            isListedPhone = false;
        }
        if (isListedPhone) {
            quirks.add(new v_2());
        }
        boolean inModelList = z.m_2.a.contains(Build.MODEL.toUpperCase(US))
                && characteristics.a(CameraCharacteristics.LENS_FACING).intValue() == 1;
        if (inModelList) {
            quirks.add(new z.m_2());
        }
        // Unlike the list checks above, this one needs only the brand and a LENS_FACING of 0, with
        // no model check.
        boolean isSamsungFacingZero = brand.equalsIgnoreCase("SAMSUNG")
                && characteristics.a(CameraCharacteristics.LENS_FACING).intValue() == 0;
        if (!isSamsungFacingZero) {
            addSamsungQuirk = false;
        }
        if (addSamsungQuirk) {
            quirks.add(new z.b_2());
        }
        return new k1_2(quirks);
    }

    /**
     * Recursively maps node ids to the part of each node still uncovered in region, shrinking
     * region as nodes claim space. A node is considered only while region has area or when it is
     * the root, and only when node.g.t or node.c is set.
     */
    public static final void collectRegionNodes(Region region, r_2 root, Map map, r_2 node) {
        if ((!region.isEmpty() || node.f == root.f) && (node.g.t || node.c)) {
            Rect nodeRect = c0_2.t(node.d());
            Region nodeRegion = new Region();
            nodeRegion.set(nodeRect);
            int nodeId = node.f;
            // the root node is stored under -1
            Integer key = nodeId != root.f ? nodeId : -1;
            // Region.op returns whether the result is non-empty; nodeRegion becomes the node's
            // rectangle clipped to what remains of region.
            if (nodeRegion.op(region, nodeRegion, Region.Op.INTERSECT)) {
                Rect bounds = nodeRegion.getBounds();
                checkNotNullWithMessage(bounds, "region.bounds");
                map.put(key, new z0_2(node, bounds));
                // Children are visited from last to first, so later children claim shared area
                // before earlier ones.
                List children = node.f(false);
                int index = children.size() - 1;
                if (index >= 0) {
                    while (true) {
                        int next = index - 1;
                        collectRegionNodes(region, root, map, (r_2) children.get(index));
                        if (next < 0)
                            break;
                        index = next;
                    }
                }
                // REVERSE_DIFFERENCE with nodeRect first leaves region minus nodeRect, so after
                // its children have run, this node's area is no longer available to siblings
                // visited next.
                region.op(nodeRect, region, Region.Op.REVERSE_DIFFERENCE);
                return;
            }
            // A node with no visible area is still recorded when node.c is set, using a fixed
            // 10x10 rectangle at the origin.
            if (node.c) {
                Rect fakeRect = c0_2.t(new u1.d_2(0.0f, 0.0f, 10.0f, 10.0f));
                map.put(key, new z0_2(node, fakeRect));
            } else {
                // Among the remaining nodes only the root is recorded, with the bounds of its
                // empty clipped region.
                if (key != -1)
                    return;
                Rect bounds2 = nodeRegion.getBounds();
                checkNotNullWithMessage(bounds2, "region.bounds");
                map.put(key, new z0_2(node, bounds2));
            }
        }
    }

    @Override // xa.y0_2
    public Object zza() {
        xa.z0_2 flagSource = a1_2.c;
        return oa_2.b.zza().e();
    }

    /**
     * nextSpanTransition returns the limit when no span of type starts or ends inside the range,
     * so any other value means such a span exists. Starting at -1 lets a span that begins at
     * offset 0 count.
     */
    public static final boolean hasSpanTransition(Spanned spanned, Class type) {
        checkParameterNotNull(spanned, "<this>");
        return spanned.nextSpanTransition(-1, spanned.length(), type) != spanned.length();
    }

    /**
     * Matrices are stored column by column, so m[3] is row 0, column 1. The result is the adjugate
     * divided by the determinant expanded along the first row; a singular matrix gives det 0 and
     * infinite or NaN entries. The result has m.length entries, of which only the first nine are
     * set.
     */
    public static final float[] invertMatrix3x3(float[] m) {
        checkParameterNotNull(m, "m");
        float m00 = m[0];
        float m01 = m[3];
        float m02 = m[6];
        float m10 = m[1];
        float m11 = m[4];
        float m12 = m[7];
        float m20 = m[2];
        float m21 = m[5];
        float m22 = m[8];
        float c0 = (m11 * m22) - (m12 * m21);
        float c1 = (m12 * m20) - (m10 * m22);
        float c2 = (m10 * m21) - (m11 * m20);
        float det = (m02 * c2) + ((m01 * c1) + (m00 * c0));
        float[] result = new float[m.length];
        result[0] = c0 / det;
        result[1] = c1 / det;
        result[2] = c2 / det;
        result[3] = ((m02 * m21) - (m01 * m22)) / det;
        result[4] = ((m22 * m00) - (m02 * m20)) / det;
        result[5] = ((m20 * m01) - (m21 * m00)) / det;
        result[6] = ((m01 * m12) - (m02 * m11)) / det;
        result[7] = ((m02 * m10) - (m12 * m00)) / det;
        result[8] = ((m00 * m11) - (m01 * m10)) / det;
        return result;
    }

    /**
     * Column-major product lhs times rhs: the entry for row r and column c is the sum over k of
     * lhs[k*3+r] times rhs[c*3+k].
     */
    public static final float[] multiplyMatrix3x3(float[] lhs, float[] rhs) {
        checkParameterNotNull(lhs, "lhs");
        checkParameterNotNull(rhs, "rhs");
        float[] result = new float[9];
        result[0] = (lhs[6] * rhs[2]) + ((lhs[3] * rhs[1]) + (lhs[0] * rhs[0]));
        result[1] = (lhs[7] * rhs[2]) + ((lhs[4] * rhs[1]) + (lhs[1] * rhs[0]));
        result[2] = (lhs[8] * rhs[2]) + ((lhs[5] * rhs[1]) + (lhs[2] * rhs[0]));
        result[3] = (lhs[6] * rhs[5]) + ((lhs[3] * rhs[4]) + (lhs[0] * rhs[3]));
        result[4] = (lhs[7] * rhs[5]) + ((lhs[4] * rhs[4]) + (lhs[1] * rhs[3]));
        result[5] = (lhs[8] * rhs[5]) + ((lhs[5] * rhs[4]) + (lhs[2] * rhs[3]));
        result[6] = (lhs[6] * rhs[8]) + ((lhs[3] * rhs[7]) + (lhs[0] * rhs[6]));
        result[7] = (lhs[7] * rhs[8]) + ((lhs[4] * rhs[7]) + (lhs[1] * rhs[6]));
        result[8] = (lhs[8] * rhs[8]) + ((lhs[5] * rhs[7]) + (lhs[2] * rhs[6]));
        return result;
    }

    /**
     * Computes diag(diagonal) times rhs, so row i of rhs, at entries i, i+3 and i+6, is scaled by
     * diagonal[i].
     */
    public static final float[] multiplyDiagonal(float[] diagonal, float[] rhs) {
        checkParameterNotNull(rhs, "rhs");
        return new float[]{diagonal[0] * rhs[0], diagonal[1] * rhs[1], diagonal[2] * rhs[2],
                diagonal[0] * rhs[3], diagonal[1] * rhs[4], diagonal[2] * rhs[5],
                diagonal[0] * rhs[6], diagonal[1] * rhs[7], diagonal[2] * rhs[8]};
    }

    /**
     * Treats the first three entries of rhs as a vector and overwrites them with lhs times that
     * vector. The copies x, y and z are needed because each new entry reads all three old ones;
     * entries after index 2 are untouched.
     */
    public static final float[] multiplyMatrixInPlace(float[] lhs, float[] rhs) {
        checkParameterNotNull(lhs, "lhs");
        checkParameterNotNull(rhs, "rhs");
        float x = rhs[0];
        float y = rhs[1];
        float z = rhs[2];
        rhs[0] = (lhs[6] * z) + ((lhs[3] * y) + (lhs[0] * x));
        rhs[1] = (lhs[7] * z) + ((lhs[4] * y) + (lhs[1] * x));
        rhs[2] = (lhs[8] * z) + ((lhs[5] * y) + (lhs[2] * x));
        return rhs;
    }

    /**
     * Keeps reading until length bytes are in buffer or the stream ends, and returns the count
     * read, which may be less than length. Example: length 10 with a read of 6 and then end of
     * stream returns 6. A zero-byte read loops without advancing.
     */
    public static int readInto(InputStream inputStream, byte[] buffer, int offset, int length) throws IOException {
        int total;
        int read;
        for (total = 0; total < length; total += read) {
            read = inputStream.read(buffer, offset + total, length - total);
            if (read < 0) {
                break;
            }
        }
        return total;
    }


    public static void throwReifiedOnly() {
        UnsupportedOperationException exception = new UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
        throw exception;
    }

    /**
     * Drops every frame up to and including the last one whose class name equals startFrameIndex,
     * which callers pass as a class name, not an index. If none matches, lastIntrinsic stays -1
     * and the whole trace is kept. Example: frames [X, RuntimeHelpers, Caller] become [Caller].
     */
    public static Throwable filterStackTrace(Throwable th, String startFrameIndex) {
        StackTraceElement[] stackTrace = th.getStackTrace();
        int length = stackTrace.length;
        int lastIntrinsic = -1;
        for (int index = 0; index < length; index++) {
            if (startFrameIndex.equals(stackTrace[index].getClassName())) {
                lastIntrinsic = index;
            }
        }
        th.setStackTrace((StackTraceElement[]) Arrays.copyOfRange(stackTrace, lastIntrinsic + 1, length));
        return th;
    }

    /**
     * Plain string concatenation, so a null on either side appears as the text null.
     */
    public static String concatToString(String param, Object obj) {
        return param + obj;
    }

    /**
     * Maps a 4-bit code to a block size: 1 gives 192, 2-5 give 576 doubled per step (3 gives
     * 1152), and 8-15 give 256 doubled per step (10 gives 1024). Codes 6 and 7 add 1 to frame.r()
     * or frame.u(), and code 0 or any other value gives -1.
     */
    public static int frameSizeForCode(fm1 frame, int code) {
        switch (code) {
            case 1:
                return 192;
            case 2:
            case 3:
            case 4:
            case 5:
                return 576 << (code - 2);
            case 6:
                return frame.r() + 1;
            case 7:
                return frame.u() + 1;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 256 << (code - 8);
            default:
                return -1;
        }
    }

    /**
     * Null elements add 0 and the int sum wraps on overflow, the rule java.util.Set specifies for
     * hashCode, so the result does not depend on iteration order.
     */
    public static int sumHashCodes(Set set) {
        int sum = 0;
        for (Object next : set) {
            sum += next != null ? next.hashCode() : 0;
        }
        return sum;
    }

    public static void launchWithName(d02 future, String threadName) {
        ou1.H(future, new w5.d_2(threadName), y70.f);
    }

    /**
     * Passes when 0 <= index <= end <= size. Failures are reported in order: bad start index, then
     * bad end index, then end before start. Example: index 2, end 1, size 5 gives the
     * end-before-start message, while index 6 with size 5 reports the start index even if end is
     * also out of range.
     */
    public static void checkRangeBounds(int index, int end, int size) {
        String badHiBoundsMessageBuilder;
        if (index < 0 || end < index || end > size) {
            if (index >= 0 && index <= size) {
                if (end >= 0 && end <= size) {
                    badHiBoundsMessageBuilder = y4_2.a("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(index));
                } else {
                    badHiBoundsMessageBuilder = badPositionMessage(end, size, "end index");
                }
            } else {
                badHiBoundsMessageBuilder = badPositionMessage(index, size, "start index");
            }
            throw new IndexOutOfBoundsException(badHiBoundsMessageBuilder);
        }
    }

    /**
     * Signed comparison where -65 is 0xBF, so the result is false exactly for 0x80 through 0xBF,
     * the bytes of the form 10xxxxxx.
     */
    public static boolean isNotContinuationByte(byte b) {
        return b > -65;
    }

    /**
     * Puts x's float bits in the upper 32 bits and y's in the lower 32. The mask stops sign
     * extension: y = -1.0f has bits 0xBF800000, which widened without it would set every upper bit
     * and wipe out x.
     */
    public static final long packColorFloats(float x, float y) {
        u1.c_2.a_2 companion = u1.c_2.b;
        return (Float.floatToIntBits(y) & 0xffffffffL) | ((long) Float.floatToIntBits(x) << 32);
    }

    /**
     * Same packing as packColorFloats, with x high and y low.
     */
    public static final long packSizeFloats(float x, float y) {
        x2.l_2.a_2 companion = x2.l_2.b;
        return (Float.floatToIntBits(y) & 0xffffffffL) | ((long) Float.floatToIntBits(x) << 32);
    }

    /**
     * Null-safe equality; when obj is non-null its own equals decides, so the argument order
     * matters for asymmetric equals.
     */
    public static boolean areEqual(Object obj, Object obj2) {
        return obj == null ? obj2 == null : obj.equals(obj2);
    }

    /**
     * Adds 0.05 to each of the two values from c2.c_2.C and divides the larger by the smaller, so
     * the result is at least 1 whichever side is brighter. Example: values 0.9 and 0.1 give 0.95 /
     * 0.15, about 6.33.
     */
    public static final float contrastRatio(long j, float f3, long j2, long j3) {
        long composite = c2.c_2.r(v1.s.b(j, f3), j3);
        float luminance = c2.c_2.C(c2.c_2.r(j2, composite)) + 0.05f;
        float luminance2 = c2.c_2.C(composite) + 0.05f;
        return Math.max(luminance, luminance2) / Math.min(luminance, luminance2);
    }

    /**
     * Transforms both white vectors by matrix in place, overwriting the caller's arrays, takes
     * their per-channel ratio of target over source, and returns inverse(matrix) times diag(ratio)
     * times matrix. Example: transformed source (1, 1, 1) and target (2, 1, 0.5) give the ratio
     * (2, 1, 0.5).
     */
    public static final float[] computeWhiteBalance(float[] matrix, float[] sourceWhite, float[] targetWhite) {
        checkParameterNotNull(matrix, "matrix");
        multiplyMatrixInPlace(matrix, sourceWhite);
        multiplyMatrixInPlace(matrix, targetWhite);
        float[] adaptation = {targetWhite[0] / sourceWhite[0], targetWhite[1] / sourceWhite[1], targetWhite[2] / sourceWhite[2]};
        return multiplyMatrix3x3(invertMatrix3x3(matrix), multiplyDiagonal(adaptation, matrix));
    }

    /**
     * Returns only -1, 0 or 1 rather than a difference, so extreme inputs cannot overflow.
     */
    public static int compareInts(int obj, int obj2) {
        if (obj < obj2) {
            return -1;
        }
        return obj == obj2 ? 0 : 1;
    }

    /**
     * Takes the frame at fixed index 4 of the current thread's trace, so which method is named
     * depends on exactly how many calls sit between the checked method and here.
     */
    public static String nonNullMessage(String name) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        StackTraceElement stackTraceElement = stackTrace[4];
        return "Parameter specified as non-null is null: method " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + ", parameter " + name;
    }

    /**
     * Starts from node.k(), so node itself is never tested, and climbs until the predicate holds
     * or k() returns null.
     */
    public static final h2.h_2 findFirstMatching(h2.h_2 node, qi.l_2 condition) {
        while (true) {
            node = node.k();
            if (node == null)
                return null;
            if (((Boolean) condition.invoke(node)).booleanValue())
                return node;
        }
    }

    /**
     * Calls onEvent on the observer at once and keeps no reference to it.
     */
    @Override // app.lifecycle2.LifecycleProvider
    public void addListener(LifecycleObserver lifecycleObserver) {
        lifecycleObserver.onEvent();
    }

    @Override // app.lifecycle2.LifecycleProvider
    public void removeListener(LifecycleObserver listener) {

    }

    /**
     * Casts container to x_2, so any other lc.c_2 throws ClassCastException, then builds od.b_2
     * from what holder.a returns for the two class keys.
     */
    @Override // lc.f_2
    public Object f(lc.c_2 container) {
        x_2 holder = (x_2) container;
        return new od.b_2(holder.a(od.c_2.class), holder.a(id.d_2.class));
    }


}
