package com.garlero.engine.scene.serialization

import com.garlero.engine.model.Resolution
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.sticker.StickerLoader
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** One stored element: its kind and its own serializable form. */
@Serializable
data class StoredElement(val type: String, val data: JsonElement)

/** The stored form of a [Stage]. */
@Serializable
data class StoredStage(
    val width: Int,
    val height: Int,
    val elements: List<StoredElement> = emptyList(),
    val targetIndex: Int = -1,
)

/** What restoring elements needs: image loaders and the providers of resources. */
class StageRestoreContext(
    val stickerLoader: StickerLoader,
    val svgLoader: StickerLoader = stickerLoader,
    val drawableLoader: ResourceDrawableLoader? = null,
    val collageCollectionsProvider: Any? = null,
)

/**
 * The String form of a [Stage] kept in the project table (CommonConverters.stageToString /
 * stringToStage): JSON of [StoredStage]. Element kinds without a stored form are left out.
 */
object StageSerializer {
    internal val json = Json { ignoreUnknownKeys = true; encodeDefaults = false }

    fun stageToString(stage: Stage): String {
        val elements = stage.getElements()
        val stored = elements.mapNotNull { StageElementCodecs.encode(it) }
        val target = stage.target?.let { t -> elements.filter { StageElementCodecs.encode(it) != null }.indexOf(t) } ?: -1
        return json.encodeToString(
            StoredStage.serializer(),
            StoredStage(stage.resolution.w, stage.resolution.h, stored, target)
        )
    }

    /** Rebuilds a stage; an unreadable string gives an empty stage. */
    fun stringToStage(value: String, context: StageRestoreContext): Stage {
        val stage = Stage()
        val stored = runCatching { json.decodeFromString(StoredStage.serializer(), value) }.getOrNull() ?: return stage
        stage.resolution = Resolution(stored.width, stored.height)
        stored.elements.forEach { e ->
            StageElementCodecs.decode(e, context)?.let { stage.addElement(it, null, activate = false, keepPosition = true) }
        }
        return stage
    }
}

/** Encoders and decoders of each stored element kind. */
internal object StageElementCodecs {
    fun encode(element: StageElement): StoredElement? = null

    fun decode(stored: StoredElement, context: StageRestoreContext): StageElement? = null
}

/** Shorthands: `stage.toStoredString()` and `StageSerializer.stringToStage(...)`. */
fun Stage.toStoredString(): String = StageSerializer.stageToString(this)
