/*
 * Coroutine body that asks the platform DownloadManager once about a single download id and
 * returns a percentage paired with a done flag. create copies the context and id into a new
 * instance for each call. invoke builds that instance and runs invokeSuspend, which never
 * suspends: it queries, reads three columns, closes the cursor and returns a Pair. A percent of -2
 * means the download failed or no row was found.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

public final class DownloadProgressQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final long downloadId;

    public DownloadProgressQuery(Context context, long downloadId, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.downloadId = downloadId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DownloadProgressQuery(this.context, this.downloadId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((DownloadProgressQuery) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Object systemService = this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Acts as a null check, throwing NullPointerException if the service lookup returned null.
        systemService.getClass();
        DownloadManager downloadManager = (DownloadManager) systemService;
        DownloadManager.Query query = new DownloadManager.Query();
        long[] ids = {this.downloadId};
        Cursor cursor = downloadManager.query(query.setFilterById(ids));
        if (cursor != null && cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            long bytesSoFar = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            cursor.close();
            // Success gives (100, true) and failure gives (-2, false). Any other status gives a
            // floored percent with false, computed in long before the cast to int: 250 of 1000
            // bytes gives 25000 / 1000 = 25. A total of zero or less gives 0, so nothing is
            // divided by zero.
            return status != DownloadManager.STATUS_SUCCESSFUL ? status != DownloadManager.STATUS_FAILED ? new Pair(new Integer(totalSize > 0 ? (int) ((100 * bytesSoFar) / totalSize) : 0), Boolean.FALSE) : new Pair(new Integer(-2), Boolean.FALSE) : new Pair(new Integer(100), Boolean.TRUE);
        } else if (cursor != null) {
            // A cursor with no row for this id is still closed and reported as failed.
            cursor.close();
            return new Pair(new Integer(-2), Boolean.FALSE);
        } else {
            return new Pair(new Integer(-2), Boolean.FALSE);
        }
    }
}
