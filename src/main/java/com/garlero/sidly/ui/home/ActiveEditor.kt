/*
 * Names three editor positions, declared left, center, then right.
 */
package com.garlero.sidly.ui.home

enum class ActiveEditor {
    LEFT, CENTER, RIGHT
}
