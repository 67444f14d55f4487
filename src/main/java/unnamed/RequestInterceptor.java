/*
 * Hook that turns an OkHttp request into a response and may throw IOException.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface RequestInterceptor {
    Response intercept(Request request) throws IOException;
}
