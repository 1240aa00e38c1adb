/*
 * Gathers stateless helpers in one class that is also the Converter, RsCodec, LocaleProvider and
 * ConfigFactory implementation. toPostalAddress reads two JSON address layouts, and the digest
 * methods map names to OIDs and OIDs to new digest objects. encodeRS and decodeRS pack r and s
 * into fixed-width halves of one array, relying on writeFixedBytes for padding and checkInRange
 * for the 0 ≤ x < n rule. The file helpers create, resolve, write and recursively delete paths,
 * and the rest wrap locales, pack floats and pick text direction heuristics.
 */
package app.utils;

import app.core.ArrayUtils;
import app.core.CharUtils;
import app.text.ByteRanges;
import app.text.CurveFields;

import params.NullParameters;

import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;

import bl.p_2;

import com.braintreepayments.api.models.PostalAddress;

import encoding.Converter;

import decoration.DecorationHelper;

import payload.PayloadCrypto;

import digests.DebugStrings;
import digests.Sha1Digest;
import digests.Sha224Digest;
import digests.Sha256Digest;
import digests.Sha384Digest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import loader.ConfigLoader;

import org.json.JSONObject;

import oiw.OiwObjectIds;

import nist.NistObjectIds;

import signers.RsCodec;

import locale.LocaleDescriptor;
import locale.LocaleInfo;
import locale.LocaleProvider;

import registry.DigestRegistry;

import units.Duration;
import units.DurationUnits;
import units.FloatUtils;

import streams.StreamUtils;

import setup.ConfigFactory;
import setup.ConfigTag;
import setup.Defaults;

public final class SharedHelper implements Converter, RsCodec, LocaleProvider, ConfigFactory {
   /**
    * The class has no instance fields, so all three instances behave alike, though each is a
    * distinct object.
    */
   public static final SharedHelper INSTANCE = new SharedHelper();

   public static final SharedHelper INSTANCE_TWO = new SharedHelper();

   public static final SharedHelper INSTANCE_THREE = new SharedHelper();

   @Override
   public Object createDefaultConfig() {
      ConfigTag tag = Defaults.TAG;
      return ConfigLoader.LOADER.create().build();
   }

   /**
    * A null json gives an empty PostalAddress. Street, second line and country are each read under
    * a primary key with a fallback key, and stay null when both keys are absent.
    */
   public static PostalAddress toPostalAddress(JSONObject json) {
      if (json == null) {
         return new PostalAddress();
      }
      String streetAddress = PayloadCrypto.optString(json, "street1", null);
      String extendedAddress = PayloadCrypto.optString(json, "street2", null);
      String countryCode = PayloadCrypto.optString(json, "country", null);
      if (streetAddress == null) {
         streetAddress = PayloadCrypto.optString(json, "line1", null);
      }
      if (extendedAddress == null) {
         extendedAddress = PayloadCrypto.optString(json, "line2", null);
      }
      if (countryCode == null) {
         countryCode = PayloadCrypto.optString(json, "countryCode", null);
      }
      // The name layout is used only when no street key was found and a name key exists. It
      // defaults missing keys to empty strings and ignores the second-line and country values
      // gathered above.
      if (streetAddress == null && PayloadCrypto.optString(json, "name", null) != null) {
         PostalAddress address = new PostalAddress();
         address.a = PayloadCrypto.optString(json, "name", "");
         address.b = PayloadCrypto.optString(json, "phoneNumber", "");
         address.c = PayloadCrypto.optString(json, "address1", "");
         StringBuilder lines = android.support.v4.media.b_2.b("");
         lines.append(PayloadCrypto.optString(json, "address2", ""));
         lines.append("\n");
         lines.append(PayloadCrypto.optString(json, "address3", ""));
         lines.append("\n");
         lines.append(PayloadCrypto.optString(json, "address4", ""));
         lines.append("\n");
         lines.append(PayloadCrypto.optString(json, "address5", ""));
         // The extra lines are joined with newlines and then trimmed, so empty parts at either end
         // vanish. For example, "A", "", "B", "" becomes "A\n\nB", keeping the blank line between
         // them.
         address.d = lines.toString().trim();
         address.e = PayloadCrypto.optString(json, "locality", "");
         address.f = PayloadCrypto.optString(json, "administrativeArea", "");
         address.i = PayloadCrypto.optString(json, "countryCode", "");
         address.g = PayloadCrypto.optString(json, "postalCode", "");
         address.h = PayloadCrypto.optString(json, "sortingCode", "");
         return address;
      }
      else {
         // Taken whenever a street key was found or no name key exists, and every field set here
         // from an absent key stays null.
         PostalAddress address = new PostalAddress();
         address.a = PayloadCrypto.optString(json, "recipientName", null);
         address.c = streetAddress;
         address.d = extendedAddress;
         address.e = PayloadCrypto.optString(json, "city", null);
         address.f = PayloadCrypto.optString(json, "state", null);
         address.g = PayloadCrypto.optString(json, "postalCode", null);
         address.i = countryCode;
         return address;
      }
   }

   /**
    * The match is exact and case-sensitive, so "sha-256" throws IllegalArgumentException, and a
    * null name throws NullPointerException from equals.
    */
   public static zk.b_2 getDigestIdentifier(String digestName) {
      if (digestName.equals("SHA-1")) {
         // Only SHA-1 passes NullParameters.INSTANCE as a second argument.
         return new zk.b_2(OiwObjectIds.SHA1_OID, NullParameters.INSTANCE);
      }
      else if (digestName.equals("SHA-224")) {
         return new zk.b_2(NistObjectIds.SHA224_OID);
      }
      else if (digestName.equals("SHA-256")) {
         return new zk.b_2(NistObjectIds.SHA256_OID);
      }
      else if (digestName.equals("SHA-384")) {
         return new zk.b_2(NistObjectIds.SHA384_OID);
      }
      else if (digestName.equals("SHA-512")) {
         return new zk.b_2(NistObjectIds.SHA512_OID);
      }
      else {
         throw new IllegalArgumentException(DecorationHelper.concat2("unrecognised digest algorithm: ", digestName));
      }
   }

   /**
    * Compares against the SHA-1, SHA-224, SHA-256, SHA-384 and SHA-512 OIDs in that order,
    * creating a new digest object on each call.
    */
   public static p_2 createDigest(zk.b_2 digestAlgId) {
      if (digestAlgId.a.v(OiwObjectIds.SHA1_OID)) {
         HashMap REGISTRY = DigestRegistry.REGISTRY;
         return new Sha1Digest();
      }
      else if (digestAlgId.a.v(NistObjectIds.SHA224_OID)) {
         HashMap REGISTRY_2 = DigestRegistry.REGISTRY;
         return new Sha224Digest();
      }
      else if (digestAlgId.a.v(NistObjectIds.SHA256_OID)) {
         HashMap REGISTRY_3 = DigestRegistry.REGISTRY;
         return new Sha256Digest();
      }
      else if (digestAlgId.a.v(NistObjectIds.SHA384_OID)) {
         HashMap REGISTRY_4 = DigestRegistry.REGISTRY;
         return new Sha384Digest();
      }
      else if (digestAlgId.a.v(NistObjectIds.SHA512_OID)) {
         HashMap REGISTRY_5 = DigestRegistry.REGISTRY;
         return new DebugStrings();
      }
      else {
         StringBuilder message = android.support.v4.media.b_2.b("unrecognised OID in digest algorithm identifier: ");
         message.append(digestAlgId.a);
         throw new IllegalArgumentException(message.toString());
      }
   }

   public static final Duration longToValue(long v) {
      DurationUnits.Builder companion = DurationUnits.BUILDER;
      return CharUtils.toValue(DurationUnits.UNIT, v);
   }

   /**
    * Returns x unchanged when 0 ≤ x < max. With max 10, the value 9 passes while 10 and -1 throw.
    */
   public BigInteger checkInRange(BigInteger max, BigInteger x) {
      if (x.signum() >= 0 && x.compareTo(max) < 0) {
         return x;
      }
      else {
         throw new IllegalArgumentException("Value out of range");
      }
   }

   @Override
   public byte[] encodeRS(BigInteger n, BigInteger r, BigInteger s) {
      // Writes r then s, each in a big-endian field of size bytes, so a size of 32 always yields
      // 64 bytes.
      int size = CurveFields.byteLength(n);
      byte[] ret = new byte[size * 2];
      this.writeFixedBytes(n, r, ret, 0, size);
      this.writeFixedBytes(n, s, ret, size, size);
      return ret;
   }

   @Override
   public BigInteger[] decodeRS(BigInteger n, byte[] encoding) {
      int size = CurveFields.byteLength(n);
      // Accepts only an exact length of 2 × size. Each half is then read as unsigned and must lie
      // in [0, n).
      if (encoding.length != size * 2) {
         throw new IllegalArgumentException("Encoding has incorrect length");
      }
      else {
         BigInteger[] ret = new BigInteger[2];
         BigInteger r = new BigInteger(1, ByteRanges.slice(encoding, 0, size + 0));
         this.checkInRange(n, r);
         ret[0] = r;
         BigInteger s = new BigInteger(1, ByteRanges.slice(encoding, size, size + size));
         this.checkInRange(n, s);
         ret[1] = s;
         return ret;
      }
   }

   /**
    * Right-aligns x in out[startAt, startAt + byteLen) and zero-fills the bytes before it. Because
    * toByteArray may add a leading sign byte, numZeroes skips it: x = 200 gives [0x00, 0xC8], and
    * with byteLen 1 only 0xC8 lands at startAt. By contrast, x = 5 with byteLen 4 puts 0x05 at
    * startAt + 3 after three zero bytes.
    */
   public void writeFixedBytes(BigInteger n, BigInteger x, byte[] out, int startAt, int byteLen) {
      this.checkInRange(n, x);
      byte[] xBytes = x.toByteArray();
      int numZeroes = Math.max(0, xBytes.length - byteLen);
      int bytesToCopy = xBytes.length - numZeroes;
      int resultIndex = startAt + byteLen - bytesToCopy;
      Arrays.fill(out, startAt, resultIndex, (byte)0);
      System.arraycopy(xBytes, numZeroes, out, resultIndex, bytesToCopy);
   }

   @Override
   public LocaleDescriptor getLocaleFromTag(String languageTag) {
      p6.b_2.p(languageTag, "languageTag");
      Locale locale = Locale.forLanguageTag(languageTag);
      p6.b_2.o(locale, "forLanguageTag(languageTag)");
      return new LocaleInfo(locale);
   }

   @Override
   public List getSupportedLocales() {
      Locale locale = Locale.getDefault();
      p6.b_2.o(locale, "getDefault()");
      return ArrayUtils.toList(new LocaleInfo(locale));
   }

   @Override
   public Object apply(Object value) {
      return (byte[]) value;
   }

   /**
    * With overwrite set, a plain file in the way is deleted first. The results of delete and
    * mkdirs are ignored, so the File comes back whether or not the directory exists.
    */
   public static final File ensureDirectory(File directory, boolean overwrite) {
      if (overwrite && directory.exists() && !directory.isDirectory()) {
         directory.delete();
      }

      if (!directory.exists()) {
         directory.mkdirs();
      }

      return directory;
   }

   public static final File resolveSubdirectory(String dirName, File baseDirectory) {
      // A null or empty dirName yields null without touching the file system.
      if (TextUtils.isEmpty(dirName)) {
         return null;
      }
      else {
         File directory = new File(baseDirectory, dirName);
         ensureDirectory(directory, false);
         return directory;
      }
   }

   /**
    * Only the parent directory is created, not the file itself.
    */
   public static final File resolveFile(String dirName, String fileName, File baseDirectory) {
      if (TextUtils.isEmpty(dirName)) {
         return null;
      }
      else if (TextUtils.isEmpty(fileName)) {
         return null;
      }
      else {
         File directory = resolveSubdirectory(dirName, baseDirectory);
         return new File(directory, fileName);
      }
   }

   public static final boolean deleteRecursively(File file) {
      if (!file.exists()) {
         return true;
      }
      else {
         // listFiles returns null for a plain file, so the loop is skipped.
         File[] children = file.listFiles();
         boolean childrenDeleted = true;
         if (children != null) {
            for (File child : children) {
               // every child is attempted, even after an earlier one failed
               childrenDeleted = child != null && deleteRecursively(child) && childrenDeleted;
            }
         }

         // The file itself is always attempted, even after a child failed. The result is true only
         // if it and every child were deleted.
         boolean delete = file.delete();
         return delete && childrenDeleted;
      }
   }

   public static final boolean writeBytes(File file, byte[] bytes) {
      FileOutputStream output = null;
      boolean success = false;
      try {
         // Any IOException, including failure to open, leaves success false.
         output = new FileOutputStream(file);
         output.write(bytes);
         output.flush();
         success = true;
      } catch (IOException e) {
         // Ignore
      } finally {
         StreamUtils.closeQuietly(output);
      }
      return success;
   }

   // Packs the first float into the high 32 bits and the second into the low 32 bits.
   public static final long packFloats(float val1, float val2) {
      // & binds tighter than |, so the mask applies only to the second value. Without it, a
      // negative bit pattern such as -0.0f's 0x80000000 would sign-extend and overwrite all of
      // val1's bits.
      long packed = ((long) Float.floatToIntBits(val1) << 32) | (long)Float.floatToIntBits(val2) & 4294967295L;
      FloatUtils.Builder companion = FloatUtils.FLOAT_INFO;
      return packed;
   }

   /**
    * Codes 0 to 5 map to LTR, RTL, FIRSTSTRONG_LTR, FIRSTSTRONG_RTL, ANYRTL_LTR and LOCALE. Any
    * other value, negatives included, falls back to FIRSTSTRONG_LTR, the same as 2.
    */
   public static final TextDirectionHeuristic getTextDirectionHeuristic(int align) {
      switch (align) {
         case 0:
            TextDirectionHeuristic ltr = TextDirectionHeuristics.LTR;
            p6.b_2.o(ltr, "LTR");
            return ltr;
         case 1:
            TextDirectionHeuristic rtl = TextDirectionHeuristics.RTL;
            p6.b_2.o(rtl, "RTL");
            return rtl;
         case 2:
            TextDirectionHeuristic firstStrongLtr = TextDirectionHeuristics.FIRSTSTRONG_LTR;
            p6.b_2.o(firstStrongLtr, "FIRSTSTRONG_LTR");
            return firstStrongLtr;
         case 3:
            TextDirectionHeuristic firstStrongRtl = TextDirectionHeuristics.FIRSTSTRONG_RTL;
            p6.b_2.o(firstStrongRtl, "FIRSTSTRONG_RTL");
            return firstStrongRtl;
         case 4:
            TextDirectionHeuristic anyRtlLtr = TextDirectionHeuristics.ANYRTL_LTR;
            p6.b_2.o(anyRtlLtr, "ANYRTL_LTR");
            return anyRtlLtr;
         case 5:
            TextDirectionHeuristic localeHeuristic = TextDirectionHeuristics.LOCALE;
            p6.b_2.o(localeHeuristic, "LOCALE");
            return localeHeuristic;
         default:
            TextDirectionHeuristic fallback = TextDirectionHeuristics.FIRSTSTRONG_LTR;
            p6.b_2.o(fallback, "FIRSTSTRONG_LTR");
            return fallback;
      }
   }

}
