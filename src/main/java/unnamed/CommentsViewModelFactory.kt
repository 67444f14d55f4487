/*
 * Gives ViewModelProvider a CommentsViewModel bound to one trustBitId; create ignores modelClass
 * and casts the result to the requested type.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the CommentsViewModel of one TrustBit. */
class CommentsViewModelFactory(private val application: Application, private val trustBitId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CommentsViewModel(application, trustBitId) as T
}
