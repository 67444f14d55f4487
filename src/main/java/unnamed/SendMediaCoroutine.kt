/*
 * Uploads a chat file, checks image and video content, then sends a media message or deletes the
 * upload and sets errorMessage.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.util.Log

suspend fun ChatViewModel.sendMediaCoroutine(
    uri: Uri,
    mediaType: String,
    context: Context,
    onProgress: (Float) -> Unit,
) {
    uploading.value = true
    errorMessage.value = null
    try {
        // Progress is divided by 100, so a reported 50 reaches onProgress as 0.5f.
        val url = ChatRepository.uploadChatFile(chatId, uri, mediaType) { onProgress(it / 100f) }
        onProgress(0f)
        uploading.value = false
        sending.value = true

        val clean = when (mediaType) {
            "image" -> UriResolver.isImageSafe(context, uri)
            "video" -> UriResolver.isImageSafe(context, uri)
            else -> true
        }
        sending.value = false

        // The file is already uploaded at this point, so a rejected one is deleted by url.
        if (!clean) {
            repository.deleteChatStorageFile(url)
            errorMessage.value = "Obsah byl zamítnut – nevhodný materiál."
        } else {
            repository.sendMediaMessage(chatId, myUsername, url, mediaType)
        }
    } catch (e: Exception) {
        Log.e("ChatVM", "sendMedia failed: ${e.message}")
        errorMessage.value = "Chyba při odesílání: ${e.message}"
    } finally {
        // Clears both flags even after an exception.
        uploading.value = false
        sending.value = false
    }
}
