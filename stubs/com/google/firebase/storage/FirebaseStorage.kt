// Stand-in for Firebase Storage, written for this project: uploaded bytes are kept in the app's
// files folder under storage/<path>, and the download URL is that file's file:// Uri (so image
// loaders can open it). Uploads run on the main looper and report progress in a few chunks.
package com.google.firebase.storage

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.Executor

class FirebaseStorage private constructor() {
    val reference: StorageReference get() = StorageReference("")

    fun getReferenceFromUrl(fullUrl: String): StorageReference {
        val root = rootDir().absolutePath + "/"
        val path = Uri.parse(fullUrl).takeIf { it.scheme == "file" }?.path?.let { File(it).absolutePath }
        require(path != null && path.startsWith(root)) { "The storage Uri could not be parsed." }
        return StorageReference(path.removePrefix(root))
    }

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance

        internal fun rootDir() = File(context().filesDir, "storage")

        /** The app's context: FirebaseApp's, or the running application's where FirebaseApp was not set up. */
        internal fun context(): Context = runCatching { FirebaseApp.getInstance().applicationContext }.getOrNull()
            ?: Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
    }
}

fun interface OnProgressListener<ProgressT> {
    fun onProgress(snapshot: ProgressT)
}

class StorageReference internal constructor(private val path: String) {
    internal val file: File get() = File(FirebaseStorage.rootDir(), path)

    val downloadUrl: Task<Uri>
        get() = if (file.isFile) Tasks.forResult(Uri.fromFile(file)) else Tasks.forException(notFound())

    fun child(pathString: String): StorageReference =
        StorageReference("$path/$pathString".split('/').filter { it.isNotEmpty() }.joinToString("/"))

    fun putFile(uri: Uri): UploadTask = UploadTask(this, uri).also { Handler(Looper.getMainLooper()).post(it::upload) }

    /**
     * A missing object fails with FileNotFoundException in this stub, where Firebase fails with a
     * StorageException whose error code is ERROR_OBJECT_NOT_FOUND.
     */
    fun delete(): Task<Void> = if (file.isFile && file.delete()) Tasks.forResult(null) else Tasks.forException(notFound())

    private fun notFound() = FileNotFoundException("Object does not exist at location.")
}

/** A Task of the upload's final snapshot, with progress listeners (a late listener gets the latest progress). */
class UploadTask internal constructor(private val ref: StorageReference, private val uri: Uri) : Task<UploadTask.TaskSnapshot>() {
    class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long)

    private val source = TaskCompletionSource<TaskSnapshot>()
    private val task = source.task
    private val progressListeners = ArrayList<OnProgressListener<in TaskSnapshot>>()
    private var progress: TaskSnapshot? = null

    internal fun upload() {
        try {
            val resolver = FirebaseStorage.context().contentResolver
            val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: throw FileNotFoundException("No content at $uri")
            ref.file.parentFile!!.mkdirs()
            ref.file.outputStream().use { out ->
                val chunk = maxOf(1, (bytes.size + 3) / 4)
                var done = 0
                do {
                    val n = minOf(chunk, bytes.size - done)
                    out.write(bytes, done, n)
                    done += n
                    report(TaskSnapshot(done.toLong(), bytes.size.toLong()))
                } while (done < bytes.size)
            }
            source.setResult(progress)
        } catch (e: Exception) {
            source.setException(e)
        }
    }

    private fun report(snapshot: TaskSnapshot) {
        val listeners = synchronized(this) { progress = snapshot; progressListeners.toList() }
        listeners.forEach { it.onProgress(snapshot) }
    }

    fun addOnProgressListener(listener: OnProgressListener<in TaskSnapshot>): UploadTask {
        val started = synchronized(this) { progressListeners += listener; progress != null }
        if (started) Handler(Looper.getMainLooper()).post { listener.onProgress(synchronized(this) { progress!! }) }
        return this
    }

    override fun addOnSuccessListener(listener: OnSuccessListener<in TaskSnapshot>) = apply { task.addOnSuccessListener(listener) }
    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in TaskSnapshot>) = apply { task.addOnSuccessListener(executor, listener) }
    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in TaskSnapshot>) = apply { task.addOnSuccessListener(activity, listener) }
    override fun addOnFailureListener(listener: OnFailureListener) = apply { task.addOnFailureListener(listener) }
    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener) = apply { task.addOnFailureListener(executor, listener) }
    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener) = apply { task.addOnFailureListener(activity, listener) }
    override fun addOnCompleteListener(listener: OnCompleteListener<TaskSnapshot>) = apply { task.addOnCompleteListener(listener) }
    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<TaskSnapshot>) = apply { task.addOnCompleteListener(executor, listener) }
    override fun getException(): Exception? = task.exception
    override fun getResult(): TaskSnapshot = task.result
    override fun <X : Throwable> getResult(exceptionType: Class<X>): TaskSnapshot = task.getResult(exceptionType)
    /**
     * Always false here, since this stub offers no cancel(); a Firebase UploadTask can be
     * cancelled and then reports true.
     */
    override fun isCanceled() = false
    override fun isComplete() = task.isComplete
    override fun isSuccessful() = task.isSuccessful
}
