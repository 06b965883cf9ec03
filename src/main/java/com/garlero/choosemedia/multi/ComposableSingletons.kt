/*
 * Holds composable lambdas as reusable values: one takes a Uri and draws nothing, one draws a
 * check icon, and two build sample scenes. Each scene makes a 15-slot MultiItemsWrapper, chooses
 * one web resource under key "1" and renders SelectedContainer inside a Surface.
 */
package com.garlero.choosemedia.multi

import android.net.Uri
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import com.garlero.choosemedia.ui.MediaResource

object `ComposableSingletons$SelectedContainerKt` {
    internal val `lambda$-1661014757`: @Composable (Uri) -> Unit = { uri ->
    }

    internal val `lambda$1529390320`: @Composable () -> Unit = {
        Icon(Icons.Default.Check, "Localized description")
    }

    /**
     * On a fresh wrapper, chooseItem fills slot 0, so selectedCount is 1 when the container draws.
     */
    internal val `lambda$904198532`: @Composable () -> Unit = {
        val wrapper = MultiItemsWrapper(15, true)
        wrapper.chooseItem("1", MediaResource.WebResource("https://www.google.com", null))
        SelectedContainer(
            wrapper = wrapper
        ) { }
    }

    internal val `lambda$2061801800`: @Composable () -> Unit = {
        Surface(content = `lambda$904198532`)
    }

    /**
     * chooseItem never reads strictCount, so this list holds the same items as the strict scene.
     */
    internal val `lambda$-67971794`: @Composable () -> Unit = {
        val wrapper = MultiItemsWrapper(15, false)
        wrapper.chooseItem("1", MediaResource.WebResource("https://www.google.com", null))
        SelectedContainer(
            wrapper = wrapper
        ) { }
    }

    internal val `lambda$-1957645846`: @Composable () -> Unit = {
        Surface(content = `lambda$-67971794`)
    }
}
