package app.dalnenor.utils;

import java.util.Map;

import checkout2.CheckoutConfig;
import collections.Maps;
import app.payment.PaymentMethodResourceInfo;

public final class CheckoutStore {
  public static CheckoutConfig pendingListener;
  public static final CheckoutStore INSTANCE = new CheckoutStore();
  /**
   * Starts as an empty map until it is assigned, and pendingListener starts as null.
   */
  public static Map<String, PaymentMethodResourceInfo> configs = Maps.EMPTY_MAP;
}
