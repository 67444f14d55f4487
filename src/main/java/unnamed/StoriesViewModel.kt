/*
 * Keeps the stories list, the upload state and the upload progress for the stories screen. The
 * list is loaded once when the view model is created. After that it changes only locally: a
 * successful upload puts the new story first, and a successful delete removes it by id. Failures
 * are only logged and leave the list as it was.
 */
package unnamed

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The stories view model: live stories, uploading a new one and deleting one's own. */
class StoriesViewModel(application: Application) : AndroidViewModel(application) {

    private val storyRepository = StoryRepository()

    private val _stories = MutableStateFlow<List<Story>>(emptyList())
    val stories: StateFlow<List<Story>> = _stories.asStateFlow()

    private val _uploading = MutableStateFlow(false)
    val uploading: StateFlow<Boolean> = _uploading.asStateFlow()

    /** Progress of the running story upload, 0..1. */
    val uploadProgress = MutableStateFlow(0f)

    /**
     * If the initial load fails, the list stays empty and nothing retries it.
     */
    init {
        viewModelScope.launch {
            try {
                _stories.value = storyRepository.loadStories()
            } catch (e: Exception) {
                Log.e("StoriesVM", "loadStories failed: ${e.message}")
            }
        }
    }

    /** Uploads a picked image as a story; without a username nothing is uploaded. */
    fun uploadStory(uri: Uri, username: String?, displayName: String) {
        // A second upload started while one is running is dropped rather than queued.
        if (username.isNullOrBlank() || _uploading.value) return
        _uploading.value = true
        uploadProgress.value = 0f
        viewModelScope.launch {
            try {
                // The progress is clamped to 0..1, so a reported 1.02 shows as 1.
                val story = storyRepository.uploadStory(username, displayName, uri, "image") { p ->
                    // The fraction can be NaN before the total size is known
                    uploadProgress.value = if (p.isNaN()) 0f else p.toFloat().coerceIn(0f, 1f)
                }
                // Prepending puts the newest story at the head without reloading.
                _stories.value = listOf(story) + _stories.value
            } catch (e: Exception) {
                Log.e("StoriesVM", "uploadStory failed: ${e.message}")
            } finally {
                // Both the flag and the progress are reset whether the upload succeeded or not.
                _uploading.value = false
                uploadProgress.value = 0f
            }
        }
    }

    fun deleteStory(story: Story) {
        viewModelScope.launch {
            try {
                storyRepository.deleteStory(story.id, story.mediaUrl)
                // Every entry with the deleted story's id is filtered out, and only after the
                // repository call succeeds.
                _stories.value = _stories.value.filter { it.id != story.id }
            } catch (e: Exception) {
                Log.e("StoriesVM", "deleteStory failed: ${e.message}")
            }
        }
    }
}
