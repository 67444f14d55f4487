/*
 * Contract for an object that exposes its EntityInfo and a uid.
 */
package unnamed;

public interface Entity {
    EntityInfo getInfo();

    Object getUid();
}
