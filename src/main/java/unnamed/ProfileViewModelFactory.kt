package unnamed

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the app's view models; each one is built from the Application alone. */
class ProfileViewModelFactory(private val application: Application, private val kind: Int) : ViewModelProvider.Factory {
    /**
     * Every requested class needs a public constructor taking only Application, or getConstructor
     * throws NoSuchMethodException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(Application::class.java).newInstance(application)
}
