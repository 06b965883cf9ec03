package com.garlero.sidly.shell

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * An activity whose view models come from the app's real Hilt graph (SidlyApp's generated
 * component), as MainActivity's do; it hosts the shell's routes until MainActivity is built.
 */
class ShellTestActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    private val components by lazy { ActivityComponentManager(this) }
    override fun generatedComponent(): Any = components.generatedComponent()

    companion object {
        /** Registers the activity with the package manager, so the compose rule can start it. */
        val registered = object : ExternalResource() {
            override fun before() {
                val app = ApplicationProvider.getApplicationContext<android.app.Application>()
                shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ShellTestActivity::class.java))
            }
        }
    }
}
