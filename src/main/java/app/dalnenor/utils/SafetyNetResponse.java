/*
 * Immutable value holding a CTS profile match flag and a Base64 nonce string, with equality, hash
 * and string form built from both fields.
 */
package app.dalnenor.utils;

import kotlin.jvm.internal.Intrinsics;

public final class SafetyNetResponse {

  public final boolean ctsProfileMatch;
  public final String nonceBase64;

  public SafetyNetResponse(boolean ctsProfileMatch, String nonceBase64) {
    this.ctsProfileMatch = ctsProfileMatch;
    this.nonceBase64 = nonceBase64;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof SafetyNetResponse)) {
      return false;
    }
    SafetyNetResponse safetyNetResponse = (SafetyNetResponse) obj;
    if (this.ctsProfileMatch != safetyNetResponse.ctsProfileMatch) {
      return false;
    }
    // areEqual lets two null nonces count as equal, though hashCode below throws on a null nonce.
    if (!Intrinsics.areEqual(this.nonceBase64, safetyNetResponse.nonceBase64)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int i = this.ctsProfileMatch ? 1 : 0;
    // For true and "abc" this gives 1 * 31 + 96354 = 96385.
    return (i * 31) + this.nonceBase64.hashCode();
  }

  @Override
  public String toString() {
    return new StringBuilder("SafetyNetResponse(ctsProfileMatch=").append(this.ctsProfileMatch).append(", nonceBase64=").append(this.nonceBase64).append(')').toString();
  }
}
