package app.dalnenor.util;

import app.lifecycle2.Intrinsics;

import app.reflect.Lambda;

import app.functions.Function1;

public final class NotPendingPredicate extends Lambda implements Function1 {

   public static final NotPendingPredicate INSTANCE = new NotPendingPredicate();

   public NotPendingPredicate() {
      super(1);
   }

   @Override
   public final Object invoke(Object status) {
      Intrinsics.checkNotNullParameter(status, "status");
      // True for any status except exactly "pending"; a null status throws at the check above.
      return !Intrinsics.areEqual(status, "pending");
   }
}
