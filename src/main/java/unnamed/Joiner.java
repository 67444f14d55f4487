/*
 * Joins an iterator's parts into a StringBuilder with the separator only between neighbours; for
 * example, a, b and c with ", " give "a, b, c", and an empty iterator appends nothing.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public final class Joiner {
  public final String separator;

  public Joiner(String separator) {
    this.separator = separator;
  }

  public final void appendTo(StringBuilder builder, Iterator<?> parts) {
    try {
      if (parts.hasNext()) {
        // A null part throws NullPointerException, leaving the parts before it already appended.
        Object part = Objects.requireNonNull(parts.next());
        ((Appendable) builder).append(part instanceof CharSequence ? (CharSequence) part : part.toString());
        while (parts.hasNext()) {
          ((Appendable) builder).append((CharSequence) separator);
          Object next = Objects.requireNonNull(parts.next());
          ((Appendable) builder).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
        }
      }
    } catch (IOException e) {
      Logger.reportIoException(e);
    }
  }
}
