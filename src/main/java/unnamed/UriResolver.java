/*
 * isImageSafe takes a frame from the media at a URI, re-encodes it as JPEG and sends it as base64
 * to the Google Cloud Vision images:annotate endpoint with SAFE_SEARCH_DETECTION. It returns false
 * only when the response rates adult or violence content as LIKELY or VERY_LIKELY. A blank key, a
 * missing frame or any exception in the request yields true. setSystemBarsVisible switches a
 * window's decor between fitting and not fitting the system bars, using WindowCompat from API 30
 * and raw system UI flags below it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

public abstract class UriResolver {

    public static Boolean isImageSafe(Context context, Uri uri) throws IOException {
        boolean flagged;
        String apiKey = "";
        // Without an API key every image is accepted.
        if (StringsKt.isBlank(apiKey)) {
            return true;
        }

        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            bitmap = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            // An unreadable source is treated as having no frame.
        } finally {
            // Runs whether or not setDataSource or getFrameAtTime threw.
            retriever.release();
        }
        if (bitmap == null) {
            return true;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        // NO_WRAP keeps the base64 free of line breaks so it can be spliced straight into the JSON
        // string below.
        String encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
        try {
            URLConnection openConnection = new URL("https://vision.googleapis.com/v1/images:annotate?key=" + apiKey).openConnection();
            HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setDoOutput(true);
            // Connect and read each time out after 10 seconds; a timeout lands in the outer catch
            // and yields true.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            String requestBody = "{\"requests\":[{\"image\":{\"content\":\"" + encodedImage + "\"},\"features\":[{\"type\":\"SAFE_SEARCH_DETECTION\"}]}]}";
            OutputStream outputStream = httpURLConnection.getOutputStream();
            Charset charset;
            // On a write failure the stream is closed with the error attached and the error is
            // rethrown, which the outer catch turns into true; the same UTF-8 charset later
            // decodes the response.
            try {
                charset = Charsets.UTF_8;
                byte[] bytes = requestBody.getBytes(charset);
                outputStream.write(bytes);
            } catch (Throwable writeError) {
                CloseableKt.closeFinally(outputStream, writeError);
                throw writeError;
            }
            outputStream.close();
            String response;
            // The connection is disconnected whether or not reading succeeds.
            try (InputStream inputStream = httpURLConnection.getInputStream()) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
                response = TextStreamsKt.readText(new BufferedReader(inputStreamReader, 8192));
            } finally {
                httpURLConnection.disconnect();
            }

            // Matching is by literal substring, including one space after each colon; no JSON
            // parsing is done, and POSSIBLE or lower ratings never flag.
            if (response.contains("\"adult\": \"LIKELY\"") || response.contains("\"adult\": \"VERY_LIKELY\"") || response.contains("\"violence\": \"LIKELY\"") || response.contains("\"violence\": \"VERY_LIKELY\"")) {
                flagged = true;
            } else {
                flagged = false;
            }
            return Boolean.valueOf(!flagged);
        } catch (Exception e) {
            return true;
        }
    }

    public static void setSystemBarsVisible(Window window, boolean visible) {
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.setDecorFitsSystemWindows(window, visible);
        } else {
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // Clears or sets the layout-stable, layout-hide-navigation and layout-fullscreen flags.
            if (visible) {
                // -1793 is the bitwise complement of 1792, so this branch clears exactly the three
                // bits the other branch sets.
                decorView.setSystemUiVisibility(systemUiVisibility & -1793);
            } else {
                decorView.setSystemUiVisibility(systemUiVisibility | 1792);
            }
        }
    }
}
