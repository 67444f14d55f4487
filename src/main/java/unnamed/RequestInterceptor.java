package unnamed;

import java.io.IOException;

/**
 * Single hook that maps a request to a response and may throw IOException.
 */
public interface RequestInterceptor {
    Response intercept(Request request) throws IOException;
}
