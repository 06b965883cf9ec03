/*
 * Converts text labels to and from template entities. readEntity copies the base fields that every
 * element shares. toSerializable stores the font as an id resolved from the typeface path through
 * the content provider, and toStageLabel maps it back. When loading, each optional field
 * overwrites the label's value only if it is present, so absent fields keep StageLabel's defaults.
 */
package com.garlero.engine.templates.entity.elements

import android.graphics.Paint

import androidx.compose.ui.geometry.Offset

import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.templates.TemplateContentProvider
import com.garlero.engine.templates.entity.BaseElementSerializeEntity
import com.garlero.engine.templates.entity.StageElementSerializeEntity
import com.garlero.engine.templates.entity.basicSerializable
import com.garlero.engine.templates.entity.toColorModel
import com.garlero.engine.templates.entity.toLayoutParams
import com.garlero.engine.templates.entity.toSerializable

/**
 * If the entity has no transformation matrix, the element keeps its current transformMatrix.
 */
suspend fun BasicStageElement.readEntity(base: BaseElementSerializeEntity) {
    id = base.id
    layoutParams = base.layoutParams.toLayoutParams()
    base.transofrmationMatrix?.let {
        transformMatrix = it
    }
    opacity = base.opacity
}

/**
 * The alignment is stored as its Paint.Align ordinal, and the background offset is split into
 * separate x and y values.
 */
suspend fun StageLabel.toSerializable(templateContentProvider: TemplateContentProvider) : StageElementSerializeEntity {
    val serializable = this.serializable
    val basic = basicSerializable()
    return StageElementSerializeEntity.StageLabelSerializableEntity(
        base = basic,
        text = text,
        textSize = textSize,
        fontId = templateContentProvider.provideFontIdByPath(typeFacePath),
        fillColor = fillColor.toSerializable(),
        strokeColor = strokeColor.toSerializable(),
        backGroundColor = backgroundColor.toSerializable(),
        strokeWidth = strokeWidth,
        lineInterval = lineinterval,
        letterSpacing = letterSpacing,
        textAlign = textAlign.ordinal,
        cornerRadius = cornerRadius,
        borderWidth = borderWidth,
        borderColor = borderColor.toSerializable(),
        curveFactor = curveFactor,
        backOffsetX = backOffset.x,
        backOffsetY = backOffset.y,
        shadowConfig = this.shadowConfig?.toSerializable(),
        customPredefinedPath = serializable.customPredefinedPath
    )
}

/**
 * Fields are applied after readEntity, so the base id, layout and opacity come from the entity's
 * base part.
 */
suspend fun StageElementSerializeEntity.StageLabelSerializableEntity.toStageLabel(templateContentProvider: TemplateContentProvider) : StageLabel{
    val label = StageLabel()
    label.readEntity(base)
    label.text = text
    label.textSize = textSize
    // If no font path matches fontId, the label gets an empty typeface path.
    label.typeFacePath = templateContentProvider.provideFontPathById(fontId) ?: "" // todo what is default font path
    label.fillColor = fillColor.toColorModel()
    // A missing background color makes the background transparent rather than keeping the default.
    label.backgroundColor = backGroundColor?.toColorModel() ?: ElementColorModel.TRANSPARENT
    if (strokeColor != null) {
        label.strokeColor = strokeColor.toColorModel()
    }
    this.strokeWidth?.let { label.strokeWidth = it }
    this.lineInterval?.let { label.lineinterval = it }
    this.letterSpacing?.let { label.letterSpacing = it }
    this.textAlign?.let {
        // An ordinal outside Paint.Align's range, such as 5, falls back to LEFT instead of
        // throwing.
        label.textAlign = Paint.Align.values().getOrElse(it) { Paint.Align.LEFT }
    }
    this.cornerRadius?.let { label.cornerRadius = it }
    this.borderWidth?.let { label.borderWidth = it }
    this.borderColor?.let { label.borderColor = it.toColorModel() }
    this.curveFactor?.let { label.curveFactor = it }
    this.shadowConfig?.let { label.shadowConfig = it.toShadowConfig() }
    // A missing offset coordinate becomes 0, so a missing pair gives Offset(0, 0).
    label.backOffset = Offset(this.backOffsetX ?: 0f, this.backOffsetY ?: 0f)
    this.customPredefinedPath?.let { label.customPredefinedPath = it }

    return label
}
