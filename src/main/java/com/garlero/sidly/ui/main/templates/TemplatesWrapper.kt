/*
 * Holds a list of templates paired with their default image data as a single value.
 */
package com.garlero.sidly.ui.main.templates

import com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel.TemplateWithDefImgData

/**
 * As a data class, equality compares the wrapped list element by element.
 */
data class TemplatesWrapper(val list: List<TemplateWithDefImgData>)
