/*
 * Predicate over a non-null status string that gives true for any value other than "pending",
 * boxed as the result of a Kotlin Function1.
 */
package app.dalnenor.util;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class NotPendingPredicate extends Lambda implements Function1 {

   public static final NotPendingPredicate INSTANCE = new NotPendingPredicate();

   public NotPendingPredicate() {
      super(1);
   }

   @Override
   public final Object invoke(Object status) {
      Intrinsics.checkNotNullParameter(status, "status");
      return !Intrinsics.areEqual(status, "pending");
   }
}
