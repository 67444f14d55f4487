/*
 * Holds two listener stores: a volatile Vector field and a copy-on-write set.
 */
package unnamed;

import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry {
    public volatile Vector listener;
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
}
