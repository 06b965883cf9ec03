/*
 * Converts stage stickers to and from their serializable template entities. Saving reduces a
 * sticker to its base element data, colors, shadow, border, frame, clip shape and LUT filter, and
 * maps its path to an id through the TemplateContentProvider. Loading rebuilds a StageSticker from
 * that entity. Media placeholders defer their frame, clip shape and positioning into a OneTimeCall
 * and take their path from the UriSpinner, while ordinary stickers look up their path by id.
 * ShadowConfig is copied field by field in both directions.
 */
package com.garlero.engine.templates.entity.elements

import android.os.Build
import com.garlero.engine.RenderCore
import com.garlero.engine.model.BackgroundImageUrl
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.sticker.OneTimeCall
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.sticker.StickerType
import com.garlero.engine.scene.sticker.type
import com.garlero.engine.scene.text.shadow.ShadowConfig
import com.garlero.engine.templates.TemplateContentProvider
import com.garlero.engine.templates.entity.ShadowConfigSerializeEntity
import com.garlero.engine.templates.entity.StageElementSerializeEntity
import com.garlero.engine.templates.entity.UriSpinner
import com.garlero.engine.templates.entity.basicSerializable
import com.garlero.engine.templates.entity.toColorModel
import com.garlero.engine.templates.entity.toSerializable

/**
 * Media placeholders store an empty stickerId, and so does a sticker whose path the provider
 * cannot map to an id. filterIntensity is written only when a LUT filter is set, and an empty
 * frame texture path is stored as null.
 */
suspend fun StageSticker.toSerializable(templateContentProvider: TemplateContentProvider): StageElementSerializeEntity.StageStickerSerializableEntity {
    val isMedia = type == StickerType.MEDIA
    clipShapeSvg
    return StageElementSerializeEntity.StageStickerSerializableEntity(
        base = (this as BasicStageElement).basicSerializable(),
        stickerId = if (isMedia) "" else templateContentProvider.provideStickerIdByPath(this.currentStickerPath ?: "") ?: "",
        fillColor = this.fillColor.toSerializable(),
        isMediaPlaceholder = isMedia,
        frameId = this.getFrameId(),
        clipShapeSvg = this.clipShapeSvg,
        shadowConfig = this.shadowConfig?.let { ShadowConfigSerializeEntity(it.radius, it.dx, it.dy, it.color) },
        shapeBorderColor = this.shapeBorderColor.toSerializable(),
        shapeBorderWidth = this.shapeBorderWidth,
        frameBackGroundUrl = this.getSvgFrameBackground()?.texturePath?.takeIf { it.isNotEmpty() },
        filterId = currentLutFilter?.id,
        filterIntensity = if (this.currentLutFilter != null) lutFilterIntensity else null
    )
}

suspend fun StageElementSerializeEntity.StageStickerSerializableEntity.toStageSticker(
    templateContentProvider: TemplateContentProvider,
    stickerLoader: StickerLoader,
    uriSpinner: UriSpinner,
): StageSticker {
    // Without a clip shape the sticker starts at zero position and size. With one, the saved
    // center becomes a top-left corner: for example, cX 100 and width 40 give x 80.
    val res = StageSticker(
        x = if (clipShapeSvg == null) 0f else base.cX - base.width / 2,
        y = if (clipShapeSvg == null) 0f else base.cY - base.height / 2,
        loader = stickerLoader,
        width = if (clipShapeSvg == null) 0f else base.width,
        height = if (clipShapeSvg == null) 0f else base.height
    )
    res.readEntity(base)
    fillColor?.let { f ->
        f.toColorModel()?.let {
            res.fillColor = it
        }
    }
    res.opacity = base.opacity
    shadowConfig?.let { s ->
        res.shadowConfig = s.toShadowConfig()
    }
    shapeBorderColor?.let { c ->
        c.toColorModel()?.let {
            res.shapeBorderColor = it
        }
    }
    shapeBorderWidth?.let {
        res.shapeBorderWidth = it.toFloat()
    }
    if (isMediaPlaceholder) {
        res.type = StickerType.MEDIA
        // Frame, frame background, clip shape and placement are deferred to a one-time call. That
        // call ends by translating the sticker so its transformed pivot lands on the saved center:
        // for example, a pivot x of 30 with cX 100 moves the sticker by 70.
        res.restoreOneTimeCall = OneTimeCall {
            val id = frameId
            if (id != null) {
                res.setFrame(id, true)
                frameBackGroundUrl?.let { url ->
                    res.setFrameBackgroundFromSelected(BackgroundImageUrl(url))
                }
            }
            clipShapeSvg?.let {
                res.setSlipSvgShape(it, preserveOriginRect = true)
            }
            val pivotPoint = res.pivotTransformed
            res.translate(base.cX - pivotPoint.x, base.cY - pivotPoint.y)
        }
        res.currentStickerPath = uriSpinner.next()
    }
    filterId?.let { fId ->
        RenderCore.filtersProvider?.getFilterById(fId) {
            // The filter is applied only on API 33 and above, with intensity defaulting to 1 when
            // none was saved.
            if (Build.VERSION.SDK_INT >= 33) {
                res.setLutFilter(it, filterIntensity ?: 1f, RenderCore.appContext)
            }
        }
    }
    // Ordinary stickers resolve their path from the saved id, while placeholders keep the path
    // taken from the UriSpinner.
    if (!isMediaPlaceholder && stickerId.isNotEmpty()) {
        res.currentStickerPath = templateContentProvider.provideStickerPathById(stickerId)
    }
    return res
}

fun ShadowConfig.toSerializable(): ShadowConfigSerializeEntity {
    return ShadowConfigSerializeEntity(radius, dx, dy, color)
}
fun ShadowConfigSerializeEntity.toShadowConfig(): ShadowConfig {
    return ShadowConfig(radius, dx, dy, color)
}
