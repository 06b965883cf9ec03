package com.garlero.engine.scene.collage.provider

import com.garlero.engine.model.StoryTemplateDataWrapper
import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.collage.CollageLayout
import com.garlero.engine.scene.collage.CollagePack
import com.garlero.engine.scene.collage.node.CollageNode
import com.garlero.engine.scene.collage.node.NodeDrawer
import com.garlero.engine.scene.collage.parser.SimpleCollageLayoutDescriptor

/** A named group of collage layouts offered together. */
data class CollageCollection(val id: String, val title: String, val templates: List<StoryTemplateDataWrapper>)

/** The collage layouts the app offers, and the packs stored layouts refer to. */
interface CollageCollectionsProvider {
    fun getCollections(): List<CollageCollection>
    fun getCollagePack(id: String): CollagePack?
}

/** Grids of 2 + id cells. */
object GridCollagePack : CollagePack {
    override val id = "grid"
    override fun buildNodeFor(element: CollageElement, drawers: List<NodeDrawer>, id: Int): CollageNode =
        SimpleCollageLayoutDescriptor(id).buildCollageNode(drawers, element)
}

/** The built-in layouts: the line layouts and grids of 2 to 6 cells. */
val mockCollageCollectionProvider: CollageCollectionsProvider = object : CollageCollectionsProvider {
    override fun getCollections() = listOf(
        CollageCollection("lines", "Lines", CollageLayout.simple.filter { it !is CollageLayout.NO_LAYOUT }
            .mapIndexed { i, l -> StoryTemplateDataWrapper(i, l) }),
        CollageCollection("grids", "Grids", (0..4).map { StoryTemplateDataWrapper(100 + it, CollageLayout.COLLAGE_PACK(GridCollagePack, it)) }),
    )

    override fun getCollagePack(id: String): CollagePack? = GridCollagePack.takeIf { it.id == id }
}
