/*
 * Collects unrelated static helpers behind four small interface implementations. The largest group
 * does polynomial arithmetic over GF(2) on four 64-bit words. multiplyMod runs multiply2, which
 * splits each operand with normalize into 60-bit limbs, combines multiplyRow products
 * Karatsuba-style into an eight-word result and hands it to reduce, which folds it back to four
 * words. encryptAndMac splits one key into an HMAC key and an AES key, encrypts through
 * aesCbcEncrypt and createCipher, then MACs the associated data, IV and ciphertext. Other helpers
 * interleave bits, check elliptic-curve points, convert JSON to maps, build sets, cache a
 * lifecycle scope and evaluate script calls.
 */
package decoration;

import core.ByteUtils;
import app.core.CharUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.u_2;

import coroutines.CompletableJob;
import coroutines.CoroutineDispatchers;
import coroutines.Job;
import coroutines.UiDispatcher;

import maps.Capacity;

import callbacks.Callback;

import encryption.EncryptionResult;

import common.HmacUtil;
import common.Payload;
import common.Ranges;
import common.ValueMapper;

import collections.CollectionUtils;
import collections.EmptySet;
import collections.IntIterator;

import context.ExecutionContext;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.spec.ECField;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import checks.NullChecks;

import components.Context2;
import components.Resolver;

import dispatch.MainDispatcher;

import errors.CryptoException;
import errors.UnsupportedKeyException;

import jobs.JobFactory;

import ranges.IntRangeIterator;

import scheduler.Dispatcher;

import security.Ciphers;

import script.Arguments;
import script.Environment;
import script.EvalContext;
import script.FunctionObject;
import script.Identifier;
import script.Interpreter;
import script.JsValue;
import script.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import units.FloatBits;

import sources.Marker;
import sources.Registry;
import sources.Source;

public class AnchorUtil implements Resolver, ValueMapper, Callback, Source {
    public static boolean enabled = true;
    /**
     * The class declares no instance fields, so the three instances behave alike and differ only
     * by identity.
     */
    public static final AnchorUtil defaultInstance = new AnchorUtil();
    public static final AnchorUtil sharedInstance = new AnchorUtil();
    public static final AnchorUtil secondInstance = new AnchorUtil();


    /**
     * A null passes through unchanged; any non-null argument that is not a byte array throws
     * ClassCastException.
     */
    @Override
    public Object apply(Object o) {
        return (byte[]) o;
    }

    @Override
    public void accept(Object o) {
        Payload payload = (Payload) o;
    }
    /**
     * No arguments give EmptySet.INSTANCE and one gives an immutable singleton. Two or more go
     * into a LinkedHashSet, which keeps first-seen order and collapses duplicates, so setOf(a, b,
     * a) holds a then b.
     */
    public static final Set setOf(Object... elements) {
        Set set;
        if (elements.length > 0) {
            switch (elements.length) {
                case 0: {
                    set = EmptySet.INSTANCE;
                    break;
                }
                case 1: {
                    set = setOfOne(elements[0]);
                    break;
                }
                default: {
                    set = new LinkedHashSet(Capacity.mapCapacity(elements.length));
                    CollectionUtils.addAll(elements, set);
                    break;
                }
            }
        }
        else {
            set = EmptySet.INSTANCE;
        }
        return set;
    }
    /**
     * Collections.singleton returns an immutable one-element set, so callers cannot add to the
     * result.
     */
    public static final Set setOfOne(Object element) {
        final Set singleton = Collections.singleton(element);
        NullChecks.checkNotNullWithMessage(singleton, "singleton(element)");
        return singleton;
    }
    
    /**
     * Ciphers.expand fills an eight-word buffer from the four input words, and reduce folds that
     * buffer back into the four words of output.
     */
    public static void square(final long[] input, final long[] output) {
        final long[] expanded = new long[8];
        Ciphers.expand(input, 4, expanded);
        reduce(expanded, output);
    }
    
    /**
     * The scope is cached in lifecycle.a_5 and installed with compareAndSet(null, ...). A thread
     * that loses the race drops its fresh scope, loops, and returns the scope the winner stored,
     * so every caller for one lifecycle gets the same instance.
     */
    public static final LifecycleCoroutineScope lifecycleScope(final LifecycleOwner owner) {
        NullChecks.checkParameterNotNull(owner, "$this$lifecycleScope");
        final Lifecycle lifecycle = owner.getLifecycle();
        NullChecks.checkNotNullWithMessage(lifecycle, "lifecycle");
        LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl;
        UiDispatcher coroutineContext;
        do {
            lifecycleCoroutineScopeImpl = (LifecycleCoroutineScopeImpl) lifecycle.a_5.get();
            if (lifecycleCoroutineScopeImpl != null) {
                return lifecycleCoroutineScopeImpl;
            }
            final CompletableJob job = JobFactory.create();
            final Dispatcher defaultDispatcher = CoroutineDispatchers.INSTANCE;
            coroutineContext = MainDispatcher.INSTANCE;
            final UiDispatcher immediate = coroutineContext.immediate();
            final ExecutionContext create = ExecutionContext.Companion.Default.plus((Job)job, immediate);
            lifecycleCoroutineScopeImpl = new LifecycleCoroutineScopeImpl(lifecycle, create);
        } while (!lifecycle.a_5.compareAndSet(null, lifecycleCoroutineScopeImpl));
        // Only the caller whose compareAndSet succeeded gets here, because callers that find a
        // cached scope return earlier, so block is launched once per installed scope.
        final u_2 block = new u_2(lifecycleCoroutineScopeImpl, null);
        CharUtils.launch(lifecycleCoroutineScopeImpl, coroutineContext.immediate(), 0, block, 2);
        return lifecycleCoroutineScopeImpl;
    }


    @Override
    public Object resolve(Context2 context2) {
        return context2.value();
    }


    /**
     * The do-while always squares at least once, so times of 0 or less acts like 1. With times =
     * 3, output holds input squared three times. After the first pass only output is read, so
     * input may share the array with output.
     */
    public static void squareTimes(long[] input, int times, long[] output) {
        long[] expanded = new long[8];
        Ciphers.expand(input, 4, expanded);
        do {
            reduce(expanded, output);
            times--;
            if (times <= 0) {
                return;
            }
            Ciphers.expand(output, 4, expanded);
        } while (true);
    }

    /**
     * body must be an Identifier. A name bound in environment wins, so a user binding called
     * hasOwnProperty hides the built-in below. A bound value that is not a FunctionObject throws,
     * and so does an unbound name other than hasOwnProperty.
     */
    public static JsValue evaluateFunctionCall(Environment environment, JsValue body, EvalContext context, List params) {
        var function = (Identifier)body;
        if (environment.has(function.name)) {
            var callee = environment.get(function.name);
            if (callee instanceof FunctionObject) {
                return ((FunctionObject)callee).invoke(context, params);
            }
            throw new IllegalArgumentException(String.format("%s is not a function", function.name));
        } else if("hasOwnProperty".equals(function.name)) {
            Arguments.assertArity("hasOwnProperty",1,params);
            // The single argument is evaluated through context, turned into a string and tested as
            // a binding name in environment, not as a property of some object. params must be an
            // ArrayList for this cast.
            var hasProperty = environment.has(context.getValue((JsValue) ((ArrayList) params).get(0)).toStringValue());
            if(hasProperty) {
                return JsValue.TRUE;
            }
            return JsValue.FALSE;
        }
        throw new IllegalArgumentException(String.format("Object has no function %s", function.name));
    }

    /**
     * Each call asks the engine to create a new Result and returns its evaluation, so nothing is
     * cached between calls.
     */
    @Override
    public Object provide() {
        Marker marker = Registry.marker;
        return ((Result) Interpreter.instance.engine.create()).evaluate();
    }

    public static String concat(String first, String second) {
        var builder = DecorationHelper.concat2(first, second);
        return builder;
    }

    // Moves the even bits into the low half and the odd bits into the high half.
    public static long unshuffleBits64(long x) {
        // Five delta swaps with distances 1, 2, 4, 8 and 16. For example, bit 1, the lowest odd
        // bit, ends at bit 32, and bit 2 ends at bit 1.
        long t = (x >>> 1 ^ x) & 0x2222222222222222L;
        x ^= t ^ t << 1;
        t = (x >>> 2 ^ x) & 0xC0C0C0C0C0C0C0CL;
        x ^= t ^ t << 2;
        t = (x >>> 4 ^ x) & 0xF000F000F000F0L;
        x ^= t ^ t << 4;
        t = (x >>> 8 ^ x) & 0xFF000000FF00L;
        x ^= t ^ t << 8;
        t = (x >>> 16 ^ x) & 0xFFFF0000L;
        return x ^ (t ^ t << 16);
    }

    /**
     * Nested objects are converted recursively, and LinkedHashMap keeps the order that keys()
     * yields. JSON nulls arrive from org.json as JSONObject.NULL rather than Java null, so the
     * null checks pass and that marker is stored.
     */
    public static final Map jsonToMap(JSONObject jsonObject) throws JSONException {
        var map = new LinkedHashMap<String, Object>();
        Iterator i = jsonObject.keys();
        NullChecks.checkNotNullWithMessage(i, "jsonObject.keys()");
        Iterator iterator = i;
        while (iterator.hasNext()) {
            var it = (String)iterator.next();
            NullChecks.checkNotNullWithMessage(it, "key");
            var value = jsonObject.get(it);
            NullChecks.checkNotNullWithMessage(value, "jsonObject.get(key)");
            if (value instanceof JSONObject) {
                value = jsonToMap((JSONObject)value);
            } else {
                if (value instanceof JSONArray) {
                    var jsonArray = (JSONArray)value;
                    var arrayList = new ArrayList<Object>();
                    // Array elements are copied as they are, so an object inside an array stays a
                    // JSONObject and an array inside an array stays a JSONArray.
                    Iterator indices = Ranges.intRange(0, jsonArray.length()).iterator();
                    while (((IntRangeIterator) indices).hasNext) {
                        Object element = jsonArray.get(((IntIterator) indices).nextInt());
                        NullChecks.checkNotNullWithMessage(element, "jsonArray.get(it)");
                        arrayList.add(element);
                    }
                    value = arrayList;
                }
            }
            map.put(it, value);
        }
        return map;
    }

    /**
     * Curves over binary fields (ECFieldF2m) are rejected, because only ECFieldFp carries a prime
     * modulus.
     */
    public static BigInteger getPrime(EllipticCurve ellipticCurve) throws GeneralSecurityException {
        ECField field = ellipticCurve.getField();
        if (!(field instanceof ECFieldFp)) {
            throw new GeneralSecurityException("Only curves over prime order fields are supported");
        } else {
            return ((ECFieldFp) field).getP();
        }
    }

    /**
     * getPrime runs first, so binary-field curves fail before the point is examined.
     * ECPoint.POINT_INFINITY has null affine coordinates, which gives the infinity error. The
     * right side is computed as ((x·x + a)·x + b) mod p. Example with p = 17, a = 2, b = 2 and
     * point (5, 1): y² = 1, and (25 + 2)·5 + 2 = 137, and 137 mod 17 = 1, so the point passes.
     */
    public static void checkPointOnCurve(ECPoint point, EllipticCurve ellipticCurve) throws GeneralSecurityException {
        BigInteger prime = getPrime(ellipticCurve);
        BigInteger x = point.getAffineX();
        BigInteger y = point.getAffineY();
        if (x == null || y == null) {
            throw new GeneralSecurityException("point is at infinity");
        }
        if (x.signum() == -1 || x.compareTo(prime) >= 0) {
            throw new GeneralSecurityException("x is out of range");
        }
        if (y.signum() == -1 || y.compareTo(prime) >= 0) {
            throw new GeneralSecurityException("y is out of range");
        }
        // y^2 must equal x^3 + a*x + b modulo p.
        if (!y.multiply(y).mod(prime)
                .equals(x.multiply(x).add(ellipticCurve.getA()).multiply(x).add(ellipticCurve.getB()).mod(prime))) {
            throw new GeneralSecurityException("Point is not on curve");
        }
    }

    /**
     * curve 1 selects the index-0 branch, 2 selects the index-1 branch, and any other value falls
     * to the remaining branch. Each branch supplies the five strings that buildCurveSpec parses.
     */
    public static ECParameterSpec curveSpecFor(int curve) {
        int index = curve - 1;
        String prime;
        String order;
        String b;
        String gx;
        String gy;
        if (index != 0) {
            if (index != 1) {
                prime = "";
                order = "";
                b = "";
                gx = "";
                gy = "";
            } else {
                prime = "";
                order = "";
                b = "";
                gx = "";
                gy = "";
            }
        } else {
            prime = "";
            order = "";
            b = "";
            gx = "";
            gy = "";
        }
        return buildCurveSpec(prime, order, b, gx, gy);
    }

    // Builds a curve over GF(p) with a = p - 3 and cofactor 1; b and the generator are hex.
    public static ECParameterSpec buildCurveSpec(String prime, String order, String b, String gx, String gy) {
        // prime and order are parsed in base 10, while b and the generator coordinates are parsed
        // in base 16. For p = 23, a becomes 20.
        BigInteger p = new BigInteger(prime);
        BigInteger n = new BigInteger(order);
        BigInteger a = p.subtract(new BigInteger("3"));
        BigInteger bValue = new BigInteger(b, 16);
        BigInteger x = new BigInteger(gx, 16);
        BigInteger y = new BigInteger(gy, 16);
        ECFieldFp field = new ECFieldFp(p);
        EllipticCurve curve = new EllipticCurve(field, a, bValue);
        ECPoint generator = new ECPoint(x, y);
        return new ECParameterSpec(curve, generator, n, 1);
    }


    public static final void fail() {
        throw new IllegalStateException("Invalid applier".toString());
    }

    /**
     * The first half of the encoded key becomes the HMAC key and the second half the AES key. A
     * 32-byte key gives 16 + 16 bytes with HMAC-SHA256, a 48-byte key 24 + 24 with SHA384, and a
     * 64-byte key 32 + 32 with SHA512. Any other length throws before anything is encrypted.
     */
    public static EncryptionResult encryptAndMac(SecretKey key,byte[] ivBytes ,byte[] plaintext, byte[] associatedData, Provider encProvider, Provider macProvider) throws CryptoException {
        byte[] keyBytes = key.getEncoded();
        SecretKeySpec macKey;
        int aesKeyLength;
        SecretKeySpec aesKey;
        byte[] ciphertext;
        if (keyBytes.length == 32) { // aes128
            aesKeyLength = 16;
            macKey = new SecretKeySpec(keyBytes, 0, 16, "HMACSHA256");
            aesKey = new SecretKeySpec(keyBytes, 16, 16, "AES");
        } else if (keyBytes.length == 48) { // aes192
            aesKeyLength = 24;
            macKey = new SecretKeySpec(keyBytes, 0, 24, "HMACSHA384");
            aesKey = new SecretKeySpec(keyBytes, 24, 24, "AES");
        } else if (keyBytes.length == 64) { // aes256
            aesKeyLength = 32;
            macKey = new SecretKeySpec(keyBytes, 0, 32, "HMACSHA512");
            aesKey = new SecretKeySpec(keyBytes, 32, 32, "AES");
        } else { // invalid
            throw new UnsupportedKeyException("Unsupported AES/CBC/PKCS5Padding/HMAC-SHA2 key length, must be 256, 384 or 512 bits");
        }
        // Perform encryption.
        ciphertext = aesCbcEncrypt(aesKey, ivBytes, plaintext, encProvider);

        // Compute authentication tag.
        // The input to the mac is associatedData || IV || ciphertext || associatedData.length.
        byte[] associatedDataLength = ByteBuffer.allocate(8).putLong(ByteUtils.lengthInBits(associatedData)).array();
        // The length field is the value from ByteUtils.lengthInBits, written as 8 big-endian
        // bytes, ByteBuffer's default order. Example: 5 bytes of associated data, a 16-byte IV and
        // 32 bytes of ciphertext give a 61-byte buffer, and the puts fill it exactly so array()
        // returns only MAC input.
        ByteBuffer macInput = ByteBuffer.allocate(associatedData.length + ivBytes.length +  ciphertext.length + associatedDataLength.length);
        macInput.put(associatedData).put(ivBytes).put(ciphertext).put(associatedDataLength);

        // The tag is cut to the AES key length: 16 bytes for the 32-byte key, 24 for the 48-byte
        // key and 32 for the 64-byte key.
        byte[] tag = Arrays.copyOf(HmacUtil.computeMac(macKey, macInput.array(), macProvider), aesKeyLength);

        return new EncryptionResult( ciphertext,tag);
    }


    /**
     * The raw bytes of any SecretKey are rewrapped as an AES key, so they must be 16, 24 or 32
     * bytes long, and iv must be 16 bytes for CBC. Every failure, including a missing algorithm or
     * a bad IV, comes back as CryptoException with the cause attached.
     */
    public static Cipher createCipher(SecretKey secretKey, boolean encrypt, byte[] iv, Provider provider) throws CryptoException {
        try {
            Cipher cipher = Ciphers.getInstance("AES/CBC/PKCS5Padding", provider);
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getEncoded(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            if (encrypt) {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            }
            return cipher;
        } catch (Exception e) {
            throw new CryptoException(e.getMessage(), e);
        }
    };
    /**
     * A wrong key or damaged ciphertext usually shows up as a padding failure from doFinal, which
     * is rethrown as CryptoException.
     */
    public static byte[] aesCbcDecrypt(SecretKey key, byte[] iv, byte[] ciphertext, Provider provider) throws CryptoException {
        Cipher cipher = createCipher(key, /* encrypt= */ false, iv, provider);
        try {
            return cipher.doFinal(ciphertext);
        } catch (Exception e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }


    /**
     * PKCS5 padding always adds 1 to 16 bytes, so the output is the plaintext length rounded up to
     * the next multiple of 16; 32 input bytes give 48.
     */
    public static byte[] aesCbcEncrypt(SecretKey key, byte[] iv, byte[] plaintext, Provider provider) throws CryptoException {
        Cipher cipher = createCipher(key, /* encrypt= */ true, iv, provider);
        try {
            return cipher.doFinal(plaintext);
        } catch (Exception e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    // Spreads the low 16 bits of x onto the even bit positions.
    public static int shuffleBits16(int x) {
        // Example: 0b11 becomes 0b101, and 0xFFFF becomes 0x55555555. Bits above 15 are cleared
        // first.
        x &= 0xFFFF;
        x = (x | x << 8) & 0xFF00FF;
        x = (x | x << 4) & 0xF0F0F0F;
        x = (x | x << 2) & 0x33333333;
        return (x | x << 1) & 0x55555555;
    }


    /**
     * The swaps interleave the two 16-bit halves, so bit i of the low half lands at 2i and bit i
     * of the high half at 2i+1. The return then moves the odd positions down into the high word.
     * Example: 0x00010001 gives 0x0000000100000001.
     */
    public static long shuffleBits32(int x) {
        int t = (x >>> 8 ^ x) & 0xFF00;
        x ^= t ^ t << 8;
        t = (x >>> 4 ^ x) & 0xF000F0;
        x ^= t ^ t << 4;
        t = (x >>> 2 ^ x) & 0xC0C0C0C;
        x ^= t ^ t << 2;
        t = (x >>> 1 ^ x) & 0x22222222;
        x ^= t ^ t << 1;
        return ((x >>> 1) & 0x55555555L) << 32 | x & 0x55555555;
    }

    /**
     * Throws IllegalArgumentException, not NullPointerException, so callers that catch by type
     * must expect that.
     */
    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }


    /**
     * The int is converted to float, which loses precision above 2^24, and its bits are packed
     * under a base of 2^32. fromInt(1) gives 0x13F800000.
     */
    public static final long fromInt(int value) {
        return packFloat(4294967296L, (float) value);
    }

    /**
     * Carry-less multiplication of two 60-bit values u0 and u1, with a 120-bit result XORed into
     * z[zOff] and z[zOff + 1] as 60-bit limbs. x is scratch space of at least eight entries, and z
     * must already hold zeros or earlier partial sums.
     */
    public static void multiplyRow(long[] x, long u0, long u1, long[] z, int zOff) {
        // x[k] holds the carry-less product of k and u1 for k in 1..7.
        x[1] = u1;
        x[2] = x[1] << 1;
        x[3] = x[2] ^ u1;
        x[4] = x[2] << 1;
        x[5] = x[4] ^ u1;
        x[6] = x[3] << 1;
        x[7] = x[6] ^ u1;

        // The first 6-bit window of u0, bits 0 to 5, is looked up as two 3-bit table indexes.
        int w = (int)u0;

        long c0 = x[w & 7] ^ (x[w >>> 3 & 7] << 3);
        long c1 = 0L;

        // The windows at bits 54, 48 and so on down to 6 complete the 60 bits of u0, so any higher
        // bits of u0 are ignored.
        int i = 54;
        do {
            w = (int)(u0 >>> i);
            long v0 = x[w & 7] ^ (x[w >>> 3 & 7] << 3);
            c0 ^= v0 << i;
            // A shift by -i is a shift by 64 - i in Java, so this keeps the bits of v0 that the
            // shift by i pushed out of c0.
            c1 ^= v0 >>> -i;
            i -= 6;
        } while (i > 0);

        // The low limb keeps bits 0 to 59. Bits 60 to 63 of c0 move down into the high limb in the
        // next statement.
        z[zOff]     ^=  c0 & 0x0FFFFFFFFFFFFFFFL;
        // The masked term is non-zero only when bit 59 of u1 is set. It adds back product bits for
        // the top bit of each 6-bit window of u0 (bits 5, 11, ..., 59), which the shift by 3
        // inside the lookup pushed past bit 63.
        z[zOff + 1] ^= ((((u0 & 0x0820820820820820L & ((u1 << 4) >> 63)) >>> 5) ^ c1) << 4) ^ (c0 >>> 60);
    }

    /**
     * The swaps interleave the two halves of value. output[offset] gets the low 32 bits spread
     * over even positions, and output[offset + 1] gets the high 32 bits spread the same way. For
     * example, bit 1 becomes bit 2 of output[offset], and bit 32 becomes bit 0 of output[offset +
     * 1].
     */
    public static void splitBits(long value, long[] output, int offset) {
        long t = (value >>> 16 ^ value) & 0xFFFF0000L;
        value ^= t ^ t << 16;
        t = (value >>> 8 ^ value) & 0xFF000000FF00L;
        value ^= t ^ t << 8;
        t = (value >>> 4 ^ value) & 0xF000F000F000F0L;
        value ^= t ^ t << 4;
        t = (value >>> 2 ^ value) & 0xC0C0C0C0C0C0C0CL;
        value ^= t ^ t << 2;
        t = (value >>> 1 ^ value) & 0x2222222222222222L;
        value ^= t ^ t << 1;
        output[offset] = value & 0x5555555555555555L;
        output[offset + 1] = (value >>> 1) & 0x5555555555555555L;
    }

    /**
     * The double is narrowed to float before packing, so values beyond float range become infinity
     * and fine fractions are rounded.
     */
    public static final long fromDouble(double value) {
        return packFloat(4294967296L, (float) value);
    }

    /**
     * Each index is read before it is written, so z may be the same array as x or y, as
     * multiplyAdd relies on.
     */
    public static void xor(long[] x, long[] y, long[] z) {
        z[0] = x[0] ^ y[0];
        z[1] = x[1] ^ y[1];
        z[2] = x[2] ^ y[2];
        z[3] = x[3] ^ y[3];
        z[4] = x[4] ^ y[4];
        z[5] = x[5] ^ y[5];
        z[6] = x[6] ^ y[6];
        z[7] = x[7] ^ y[7];
    }

    // Splits four 64-bit words into 60-bit limbs.
    public static void normalize(long[] input, long[] output) {
        // Limb k starts at bit 60k of the 256-bit input.
        long x0 = input[0];
        long x1 = input[1];
        long x2 = input[2];
        long x3 = input[3];
        output[0] = x0 & 0xfffffffffffffffL;
        output[1] = (x1 << 4 ^ x0 >>> 60) & 0xfffffffffffffffL;
        output[2] = (x2 << 8 ^ x1 >>> 56) & 0xfffffffffffffffL;
        // This limb is not masked. It stays within 60 bits only while input[3] holds at most 48
        // bits, which reduce's output satisfies with 47.
        output[3] = (x3 << 12) ^ x2 >>> 52;
    }

    /**
     * zz needs eight entries starting at zero, because every multiplyRow XORs into it; multiplyMod
     * supplies a new array. The limb products are combined in two Karatsuba levels, so nine
     * multiplyRow calls replace sixteen limb products.
     */
    public static void multiply2(long[] x, long[] y, long[] zz) {
        long[] f = new long[4];
        long[] g = new long[4];
        normalize(x, f);
        normalize(y, g);
        long[] temp = new long[8];
        // Products of matching limbs f[k]·g[k] go into limb slots k and k+1.
        multiplyRow(temp, f[0], g[0], zz, 0);
        multiplyRow(temp, f[1], g[1], zz, 1);
        multiplyRow(temp, f[2], g[2], zz, 2);
        multiplyRow(temp, f[3], g[3], zz, 3);
        // The loop runs from the top down, so each zz[i] reads zz[i - 1] before that entry is
        // changed; running upward would chain the XORs.
        for (int i = 5; i > 0; i--) {
            zz[i] = zz[i] ^ zz[i - 1];
        }
        // Cross terms of the pairs (0,1) and (2,3) come from the product of XORed limbs, which
        // equals the sum of the matching products plus the cross terms.
        multiplyRow(temp, f[0] ^ f[1], g[0] ^ g[1], zz, 1);
        multiplyRow(temp, f[2] ^ f[3], g[2] ^ g[3], zz, 3);
        // The same top-down rule holds with a stride of two limbs for the second Karatsuba level.
        for (int i2 = 7; i2 > 1; i2--) {
            zz[i2] = zz[i2] ^ zz[i2 - 2];
        }
        long f13 = f[1] ^ f[3];
        // The product of all four XORed limb sums supplies the cross terms between the low and
        // high halves.
        multiplyRow(temp, f[0] ^ f[2] ^ f13, g[0] ^ g[2] ^ (g[1] ^ g[3]), zz, 3);
        // The buffer has three entries because the two calls write slots 0–1 and 1–2.
        long[] buffer = new long[3];
        multiplyRow(temp, f[0] ^ f[2], g[0] ^ g[2], buffer, 0);
        multiplyRow(temp, f13, g[1] ^ g[3], buffer, 1);
        long m0 = buffer[0];
        long m1 = buffer[1];
        long m2 = buffer[2];
        zz[2] = m0 ^ zz[2];
        zz[3] = zz[3] ^ (m1 ^ m0);
        zz[4] = zz[4] ^ (m2 ^ m1);
        zz[5] = zz[5] ^ m2;
        long z0 = zz[0];
        long z1 = zz[1];
        long z2 = zz[2];
        long z3 = zz[3];
        long z4 = zz[4];
        long z5 = zz[5];
        long z6 = zz[6];
        long z7 = zz[7];
        // Packs the 60-bit limbs back into 64-bit words.
        zz[0] = z0 ^ (z1 << 60);
        // Each 60-bit limb overlaps two words, so limb k is shifted left by 64 − 4k into the word
        // below and right by 4k into its own word.
        zz[1] = (z2 << 56) ^ (z1 >>> 4);
        zz[2] = (z3 << 52) ^ (z2 >>> 8);
        zz[3] = (z4 << 48) ^ (z3 >>> 12);
        zz[4] = (z5 << 44) ^ (z4 >>> 16);
        zz[5] = (z6 << 40) ^ (z5 >>> 20);
        zz[6] = (z7 << 36) ^ (z6 >>> 24);
        zz[7] = z7 >>> 28;
    }
    /**
     * The output is not reduced, so it must have room for eight words; square adds the reduce
     * step.
     */
    public static void squareInto(long[] input, long[] output) {
        Ciphers.expand(input, 4, output);
    }

    /**
     * z receives the four-word reduced product. x and y need all four words, because normalize
     * reads each of them.
     */
    public static void multiplyMod(long[] x, long[] y, long[] z) {
        long[] product = new long[8];
        multiply2(x, y, product);
        reduce(product, z);
    }

    /**
     * The result depends only on FloatBits.lowestBit being 0 for value.
     */
    public static final boolean isZero(long value) {
        return FloatBits.lowestBit(value) == 0;
    }

    /**
     * The unreduced eight-word product is XORed into z, so z needs eight entries and the caller
     * reduces later if needed.
     */
    public static void multiplyAdd(long[] x, long[] y, long[] z) {
        long[] product = new long[8];
        multiply2(x, y, product);
        xor(z, product, z);
    }

    /**
     * base is ORed with the float's 32 bits read as unsigned, so base should have zeros in its low
     * 32 bits.
     */
    public static final long packFloat(long base, float value) {
        int floatToIntBits = Float.floatToIntBits(value);
        long packed = base | 4294967295L & floatToIntBits;
        FloatBits.Companion companion = FloatBits.Companion;
        return packed;
    }

    // Reduces an eight-word product to four words modulo the field polynomial.
    public static void reduce(long[] input, long[] output) {
        // A bit at position 239 + k is folded into positions k and 158 + k. That is why x7 is
        // shifted by 47 and 17 into word 5 and word 3, and the spill-over moves on to the next
        // word.
        long x0 = input[0];
        long x1 = input[1];
        long x2 = input[2];
        long x3 = input[3];
        long x4 = input[4];
        long x5 = input[5];
        long x6 = input[6];
        long x7 = input[7];
        long t6 = x6 ^ (x7 >>> 17);
        long t5 = x5 ^ (x7 << 47) ^ (t6 >>> 17);
        long t4 = x4 ^ (x7 >>> 47) ^ (t6 << 47) ^ (t5 >>> 17);
        long t3 = x3 ^ (x7 << 17) ^ (t6 >>> 47) ^ (t5 << 47) ^ (t4 >>> 17);
        // Bits at 239 and above that remain in t3 fold into bit 0 of word 0 and, through the shift
        // by 30, into bit 158 of word 2.
        long carry = t3 >>> 47;
        output[0] = x0 ^ (t4 << 17) ^ carry;
        output[1] = x1 ^ (t5 << 17) ^ (t4 >>> 47);
        output[2] = (x2 ^ (t6 << 17) ^ (t5 >>> 47) ^ (t4 << 47)) ^ (carry << 30);
        // Keeping the low 47 bits of word 3 limits the result to 239 bits.
        output[3] = t3 & 0x7fffffffffffL;
    }
}
