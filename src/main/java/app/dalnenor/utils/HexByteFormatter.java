/*
 * Function that renders a number's low byte as two uppercase hex digits, for example 10 as "0A";
 * callers can reuse the shared INSTANCE.
 */
package app.dalnenor.utils;

import java.util.Arrays;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class HexByteFormatter extends Lambda implements kotlin.jvm.functions.Function1 {
  public static final HexByteFormatter INSTANCE = new HexByteFormatter();

  public HexByteFormatter() {
    super(1);
  }

  @Override
  public final Object invoke(Object value) {
    // Only the low eight bits count: 300 becomes 44 and prints "2C", and -1 prints "FF".
    byte byteValue = ((Number) value).byteValue();
    String format = String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(byteValue)}, 1));
    Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
    return format;
  }
}
