/*
 * Maps environment codes 1 to 3 to a name and a base URL, and adds small int and string helpers
 * plus a CursorMapper that reports whether a query returned rows.
 */
package app.utils;

import android.database.Cursor;

import encoding.LogTag;

import storage.Queries;

public final class EnvironmentHelper implements Queries.CursorMapper {
   public static final EnvironmentHelper INSTANCE = new EnvironmentHelper();

   /**
    * Multiplication binds first and int overflow wraps, so (3, 4, 5, 6) gives 3*4 + 5 + 6 = 23.
    */
   public static final int combineInts(int v1, int v2, int v3, int v4) {
      return v1 * v2 + v3 + v4;
   }

   public static final String getEnvironmentName(int environment) {
      // Codes outside 1 to 3 reach throw null, which raises a NullPointerException.
      switch(environment) {
         case 1:
            return "development";
         case 2:
            return "sandbox";
         case 3:
            return "production";
         default:
            throw null;
      }
   }

   public static final String getEnvironmentUrl(int environment) {
      switch(environment) {
         case 1:
            return "http://10.0.2.2:3000/";
         case 2:
            return "https://api.sandbox.braintreegateway.com/";
         case 3:
            return "https://api.braintreegateway.com/";
         default:
            throw null;
      }
   }

   public static final String joinWithInt(int capacity, String text, int number) {
      // capacity only presizes the buffer, so (2, "id", 7) still yields "id7".
      StringBuilder builder = new StringBuilder(capacity);
      builder.append(text).append(number);
      return builder.toString();
   }

   @Override
   public Object apply(Object input) {
      Cursor cursor = (Cursor)input;
      LogTag logTag = Queries.LOG_TAG;
      // Yields a Boolean that is true for one or more rows, and neither moves nor closes the
      // cursor.
      return cursor.getCount() > 0;
   }

}
