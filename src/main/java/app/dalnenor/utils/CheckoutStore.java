package app.dalnenor.utils;

import java.util.Map;

import checkout2.CheckoutConfig;
import kotlin.collections.MapsKt;
import app.payment.PaymentMethodResourceInfo;

public final class CheckoutStore {
  public static CheckoutConfig config;
  public static final CheckoutStore INSTANCE = new CheckoutStore();
  /**
   * Starts as an empty map until it is assigned, and config starts as null.
   */
  public static Map<String, PaymentMethodResourceInfo> methodInfos = MapsKt.emptyMap();
}
