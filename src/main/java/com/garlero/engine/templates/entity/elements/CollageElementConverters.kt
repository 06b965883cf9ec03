/*
 * Rebuilds a CollageElement from its serialized entity by first choosing one node drawer per
 * serialized drawer, then letting the element read the rest of the entity. When image URIs are
 * supplied, each drawer becomes an image drawer filled by position. Otherwise each drawer becomes
 * a grey color placeholder.
 */
package com.garlero.engine.templates.entity.elements

import android.graphics.Matrix

import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.collage.node.ColorNodeDrawer
import com.garlero.engine.scene.collage.node.ImageNodeDrawer
import com.garlero.engine.scene.collage.provider.CollageCollectionsProvider
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.templates.TemplateContentProvider
import com.garlero.engine.templates.entity.StageElementSerializeEntity

suspend fun StageElementSerializeEntity.CollageElementSerializableEntity.toCollageElement(
    templateContentProvider : TemplateContentProvider,
    stickerLoader: StickerLoader,
    collageCollectionsProvider: CollageCollectionsProvider,
    imageUris: List<String> = emptyList()
): CollageElement {
    val drawers = drawers
    // Pairing is by index. With 3 drawers and 2 URIs, drawers 0 and 1 show the URIs, and drawer 2
    // restores its serialized imgPath and id with an identity transform.
    val imageDrawers = if (imageUris.isNotEmpty() && drawers != null) {
        drawers.mapIndexed { index, drawerEntity ->
            ImageNodeDrawer(stickerLoader,zOrderIndex = index).apply {
                if (index < imageUris.size) {
                    setImagePathWithCentrating(imageUris[index])
                } else {
                    // Fallback to serialized data if no user image
                    restore(
                        ImageNodeDrawer.ImageDrawerSerializable(
                            transform = FloatArray(9).also { Matrix().getValues(it) },
                            imgPath = drawerEntity.imgPath,
                            imageId = drawerEntity.id
                        )
                    )
                }
            }
        }
    } else if (drawers != null) {
        // Fallback: create gray placeholder drawers, data will be loaded in readFromSerializableEntity
        drawers.mapIndexed { index, _ ->
            ColorNodeDrawer(-7829368,zOrderIndex = index)
        }
    } else {
        // With no serialized drawers, the collage is built with no nodes, whatever URIs were
        // passed.
        emptyList<ImageNodeDrawer>()
    }

    // readFromSerializableEntity runs inside apply, after the drawers are attached, so it can fill
    // in the nodes built above.
    return CollageElement(stickerLoader,imageDrawers).apply {
        readFromSerializableEntity(this@toCollageElement, collageCollectionsProvider)
    }
}
