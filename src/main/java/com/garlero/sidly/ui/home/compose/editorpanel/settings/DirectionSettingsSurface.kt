/*
 * Preview-only wrapper that puts DirectionSettingsSection on a default Surface so the IDE preview
 * can render it.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun DirectionSettingsSurface() {
    Surface(
        content = {
            DirectionSettingsSection()
        }
    )
}
