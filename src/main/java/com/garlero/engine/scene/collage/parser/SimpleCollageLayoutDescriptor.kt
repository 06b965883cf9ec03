package com.garlero.engine.scene.collage.parser

import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.collage.node.CollageNode
import com.garlero.engine.scene.collage.node.CollageNodeFactory
import com.garlero.engine.scene.collage.node.NodeDrawer

/** A grid layout by number: [id] 0 is two cells side by side, n gives n + 2 cells. */
class SimpleCollageLayoutDescriptor(private val id: Int) {
    fun buildCollageNode(drawers: List<NodeDrawer>, element: CollageElement): CollageNode {
        val count = id + 2
        return CollageNodeFactory.grid(count, 2, false) { drawers.getOrNull(it) ?: element.createNodeDrawer(it) }
    }
}
