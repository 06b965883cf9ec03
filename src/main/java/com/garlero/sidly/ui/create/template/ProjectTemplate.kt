/*
 * Contract for named templates that carry a scene configuration and apply it to a project,
 * returning the project.
 */
package com.garlero.sidly.ui.create.template

import com.garlero.sidly.data.DiffProject
import com.garlero.sidly.ui.home.SceneConfiguration

interface ProjectTemplate {
    val name: String
    val sceneConfiguration: SceneConfiguration

    fun applyTo(proj: DiffProject): DiffProject
}
