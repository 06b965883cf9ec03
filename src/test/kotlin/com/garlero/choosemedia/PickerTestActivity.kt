package com.garlero.choosemedia

import androidx.activity.ComponentActivity
import dagger.hilt.android.internal.lifecycle.TestViewModelComponent
import dagger.hilt.internal.GeneratedComponentManager

/** An activity whose view models come from [component], as a Hilt activity's come from its generated component. */
class PickerTestActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = component

    companion object {
        lateinit var component: TestViewModelComponent
    }
}
