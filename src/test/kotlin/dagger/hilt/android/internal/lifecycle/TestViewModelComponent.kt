package dagger.hilt.android.internal.lifecycle

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/**
 * Test-side stand-in for the activity/view-model components Hilt generates (the app's component
 * is not built yet): hands hiltViewModel() the view models built by [providers], as the
 * generated component hands them its providers.
 */
class TestViewModelComponent(private val providers: Map<Class<out ViewModel>, () -> ViewModel>) :
    HiltViewModelFactory.ActivityCreatorEntryPoint, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    ViewModelComponent, GeneratedComponent {

    override fun getViewModelKeys(): Map<Class<*>, Boolean> = providers.mapValues { true }

    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = object : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
        override fun build(): ViewModelComponent = this@TestViewModelComponent
    }

    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
        providers.mapValues { (_, create) -> Provider { create() } }

    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
}
