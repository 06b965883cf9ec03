/*
 * Same as the other numbered dividers: delegates to divider() inside a lazy list item.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.DirectionSettingsDivider2() = divider()
