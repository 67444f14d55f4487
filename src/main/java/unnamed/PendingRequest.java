/*
 * Holds a data source and a query string as a request key.
 */
package unnamed;

public final class PendingRequest implements RequestKey {
    public final DataSource source;
    public final String query;
    public PendingRequest(DataSource source, int width, int height, String query) {
        this.source = source;
        this.query = query;
    }
}
