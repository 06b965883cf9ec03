/*
 * Base for templates: the name comes from the constructor (default NoName), and each subclass
 * supplies sceneConfiguration.
 */
package com.garlero.sidly.ui.create.template

import com.garlero.sidly.data.DiffProject
import com.garlero.sidly.ui.home.saveTo

abstract class AbstractProjectTemplate(val templateName: String = "NoName") : ProjectTemplate {
    override val name: String
        get() = templateName

    override fun applyTo(proj: DiffProject): DiffProject {
        sceneConfiguration.saveTo(proj.config)
        // Both matrices are cleared after saving, so the project keeps neither; the same project
        // object is returned.
        proj.config.matrix1 = null
        proj.config.matrix2 = null
        return proj
    }
}
