/*
 * Decides whether an intent would open one specific payment app signed with an expected key. It
 * resolves the intent, requires the first matching activity to belong to a fixed package, then
 * reads that package's signing certificates and requires the SHA-1 digest of each one to equal
 * trustedSignatureHash. Lookup and certificate errors give false rather than an exception.
 */
package app.verify;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.List;

public final class PaymentAppVerifier {

    /**
     * Compared byte for byte with the SHA-1 digest of each signer's encoded certificate.
     */
    public static final byte[] trustedSignatureHash = {110, 72, 33, -44, -128, -93, -8, -19, 17, -19, -57, -27, -97, -109, -45, -18, 127, -112, 42, -13};
    public final PackageManager packageManager;

    public PaymentAppVerifier(AppContextHolder holder) {
        this.packageManager = holder.applicationContext.getPackageManager();
    }

    public final boolean isTrustedPaymentApp(Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category; no match
        // gives false.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos.isEmpty()) return false;

        // Only the first resolved activity is checked, even when several apps can handle the
        // intent.
        ResolveInfo resolveInfo = resolveInfos.get(0);
        String pkgName = resolveInfo.activityInfo.packageName;
        if (!"jp.co.rakuten.pay".equals(resolveInfo.activityInfo.packageName)) {
            return false;
        }

        boolean signatureMatches = false;
        try {
            // Android 9 (API 28) added signingInfo, so both the flag and the field read below
            // follow the SDK level.
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                            PackageManager.GET_SIGNING_CERTIFICATES :
                            PackageManager.GET_SIGNATURES);
            android.content.pm.Signature[] signatures;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signatures = packageInfo.signingInfo.getApkContentsSigners();
            } else {
                //noinspection deprecation
                signatures = packageInfo.signatures;
            }
            // A null or empty signer list stays false; otherwise every signer must match, e.g.
            // with two signers a differing second one sets false and stops the loop.
            if (signatures != null && signatures.length != 0) {
                signatureMatches = true;
                for (Signature signature : signatures) {
                    CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(signature.toByteArray());
                    Certificate certificate = certificateFactory.generateCertificate(inputStream);
                    MessageDigest instance = MessageDigest.getInstance("SHA1");
                    byte[] digest = instance.digest(certificate.getEncoded());
                    if (!Arrays.equals(trustedSignatureHash, digest)) {
                        signatureMatches = false;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            signatureMatches = false;
        } catch (CertificateEncodingException e4) {
            signatureMatches = false;
        } catch (CertificateException e2) {
            signatureMatches = false;
        } catch (NoSuchAlgorithmException e3) {
            signatureMatches = false;
        }
        return signatureMatches;
    }
}
