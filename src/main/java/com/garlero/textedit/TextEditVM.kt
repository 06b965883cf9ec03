package com.garlero.textedit

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModel
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.StageLabel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance

/** What the text editor sends to its view model on every size, spacing, stroke or font change. */
data class TextEditorConfig(
    val textSize: Float,
    val letterSpacing: Float,
    val lineSpacing: Int,
    val strokeWidth: Float,
    val typefacePath: String,
)

/**
 * The label the text editor works on. The editor opens on [target]: a new label, a new watermark
 * label (its icon in [icon]) or a copy of a label on stage, and its edits go into that element.
 */
@HiltViewModel
class TextEditVM @Inject constructor(
    @ApplicationContext private val context: Context,
    @Named("software") private val stickerLoader: StickerLoader,
) : ViewModel() {
    private val _icon = MutableStateFlow<Int?>(null)

    /** The watermark icon shown beside the text; null for a plain label. */
    val icon: StateFlow<Int?> = _icon.asStateFlow()

    private val targetFlow = MutableStateFlow<StageElement?>(null)

    /** Setting a target (a label copy to edit) makes it a plain label: no watermark icon. */
    var target: StageElement?
        get() = targetFlow.value
        set(value) {
            _icon.value = null
            targetFlow.value = value
        }

    /** The label to edit, each time a new one is set. */
    val targetStageLabel: Flow<StageLabel> = targetFlow.filterIsInstance<StageLabel>()

    private val label get() = target as? StageLabel

    fun updateText(text: String) {
        label?.text = text
    }

    fun updateConfig(config: TextEditorConfig) {
        label?.apply {
            textSize = config.textSize
            letterSpacing = config.letterSpacing
            lineinterval = config.lineSpacing
            strokeWidth = config.strokeWidth
            typeFacePath = config.typefacePath
        }
    }

    suspend fun onFontSelected(file: File) {
        label?.typeFacePath = file.absolutePath
    }

    /** A new, empty label to edit; [stickerBitmap] is not used by labels. */
    fun createLabelAndSetTarget(stickerBitmap: Bitmap?) {
        target = StageLabel(loader = stickerLoader)
    }

    /** A new label for a watermark with the icon [iconRes] beside it. */
    fun createWaterMarkAndSetTarget(stickerBitmap: Bitmap?, @DrawableRes iconRes: Int) {
        target = StageLabel(loader = stickerLoader)
        _icon.value = iconRes
    }
}
