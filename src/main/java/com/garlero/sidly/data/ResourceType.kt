/*
 * Lists three kinds of resource: colors, fonts and sticker categories.
 */
package com.garlero.sidly.data

enum class ResourceType {
    COLOR,
    FONT,
    STICKER_CATEGORY
}
