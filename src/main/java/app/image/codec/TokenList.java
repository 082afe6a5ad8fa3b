/*
 * Writes its strings as a bracketed, space-separated list, each token followed by a space, so
 * ["a", "b"] gives "[a b ]".
 */
package app.image.codec;

import java.util.ArrayList;

public class TokenList extends ArrayList<String> {
   public void writeTo(PathFormatter writer) {
      writer.write("[");

      for(int i = 0; i < this.size(); ++i) {
         writer.write(this.get(i));
         writer.write(" ");
      }

      writer.write("]");
   }
}
