package unnamed

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.StateFlow

/**
 * What SearchCoroutine's save-and-refetch body needs from its view model: a repository that saves
 * a value and fetches results for an id, the selected id and the results to post to.
 */
interface ItemViewModel {
    val repository: Repository
    /**
     * A StateFlow always holds a value, so the selected id can be read without waiting.
     */
    val selectedId: StateFlow<String>
    val results: MutableLiveData<Any?>

    interface Repository {
        suspend fun save(id: String, value: String)
        suspend fun fetch(id: String): Any?
    }
}
