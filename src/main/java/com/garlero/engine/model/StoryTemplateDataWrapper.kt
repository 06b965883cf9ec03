package com.garlero.engine.model

import com.garlero.engine.scene.collage.CollageLayout

/** One collage layout of a collection, as the layout picker offers it. */
data class StoryTemplateDataWrapper(val id: Int, val params: CollageLayout)
