package com.garlero.sidly.ui.home

import com.garlero.engine.scene.StageElement

/** Whether [element] is listed as a layer: hidden elements (a label being edited) are not. */
fun visibleLayerElement(element: StageElement): Boolean = !element.hidden
