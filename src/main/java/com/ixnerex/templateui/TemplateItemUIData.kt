package com.ixnerex.templateui

import com.garlero.engine.model.GradientColor
import com.ixnerex.fontly.core.entity.CacheStatus

enum class TemplateItemType { STICKER, FONT, CUSTOMFONT }

/** One card of a template grid (a sticker category or a font); the centre image is drawn tinted unless the tint is no colour. */
data class TemplateItemUIData(
    val id: Int,
    val title: String,
    val type: TemplateItemType,
    val bgUrl: String,
    val centerImgUrl: String,
    val centerImgTintColor: GradientColor = GradientColor.noColor,
    val starred: Boolean = false,
    val isNew: Boolean = false,
    val offlineStatus: CacheStatus = CacheStatus.AvailableOffline,
)
