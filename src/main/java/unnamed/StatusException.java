/*
 * IOException carrying an integer status code; every constructor stores the code, and the first
 * leaves message and cause null.
 */
package unnamed;

import java.io.IOException;

public class StatusException extends IOException {
    public final int statusCode;

    public StatusException(int statusCode) {
        this.statusCode = statusCode;
    }

    public StatusException(Exception cause, int statusCode) {
        super(cause);
        this.statusCode = statusCode;
    }

    public StatusException(String message, Exception cause, int statusCode) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
