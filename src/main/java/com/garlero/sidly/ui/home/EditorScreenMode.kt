/*
 * Lists four screen modes with checks for each, and maps each mode to a pager index.
 */
package com.garlero.sidly.ui.home

enum class EditorScreenMode {
    EDITOR, ADDING, ANIMATION, MUSIC;

    fun isEditor() = this == EDITOR
    fun isAnimation() = this == ANIMATION
    fun isAdding() = this == ADDING
    fun isMusic() = this == MUSIC
    fun isStaticMode() = isEditor() or isAdding()
    /**
     * The index is the declaration order, so MUSIC gives 3; reordering constants shifts pages.
     */
    fun pagerPosition(): Int {
        return ordinal
    }
}
