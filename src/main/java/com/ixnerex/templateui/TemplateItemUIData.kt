package com.ixnerex.templateui

import com.garlero.engine.model.GradientColor
import com.ixnerex.fontly.core.entity.CacheStatus

/** What a template card shows: a sticker category, a font or a custom font. */
enum class TemplateItemType { STICKER, FONT, CUSTOMFONT }

/**
 * One template card: its images (background and centre, the centre tinted unless the tint is "no
 * colour"), title, flags and whether its content is on the device.
 */
data class TemplateItemUIData(
    val id: Int,
    val title: String,
    val type: TemplateItemType,
    val bgUrl: String? = null,
    val centerImgUrl: String? = null,
    val centerImgTintColor: GradientColor = GradientColor.noColor,
    val starred: Boolean = false,
    val isNew: Boolean = false,
    val offlineStatus: CacheStatus = CacheStatus.AvailableOffline,
)
