/*
 * Wraps a view model's deleteProject as a String-to-Unit function value, usable as a callback.
 */
package com.garlero.sidly.ui.main.compose

import com.garlero.sidly.ui.main.projects.ProjectsViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

class DeleteProjectReference(receiver: ProjectsViewModel?) :
    FunctionReferenceImpl(1, receiver, ProjectsViewModel::class.java, "deleteProject", "deleteProject(Ljava/lang/String;)V", 0),
    Function1<String, Any?> {
    /**
     * Passes the string unchanged to deleteProject on the bound view model.
     */
    override fun invoke(p0: String) {
        (receiver as ProjectsViewModel).deleteProject(p0)
    }
}
