/*
 * Holds a chip's title and icon as two integers, compared by value.
 */
package com.garlero.sidly.ui.create.compose

data class ProjectsChip(val title: Int, val icon: Int) {
}
