/*
 * Unchecked exception that reports itself to Log when built, whether or not it is thrown.
 */
package c.b.a.ac.util;

import c.b.a.ac.util.Log;

public class ImageException extends RuntimeException {
   public ImageException(String message) {
      super(message);
      Log.report(this);
   }
}
