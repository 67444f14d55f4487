/*
 * Reports whether a class is supported and supplies its MessageInfo.
 */
package unnamed;

public interface MessageInfoFactory {
    boolean isSupported(Class cls);

    MessageInfo messageInfoFor(Class cls);
}
