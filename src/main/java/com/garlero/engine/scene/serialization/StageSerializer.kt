/*
 * Converts a whole stage to and from a JSON string for storage. Saving maps each element through
 * StageElementCodecs to a type tag plus its serializable form, drops kinds the codecs don't
 * handle, and wraps the result with the stage resolution. Loading reverses this: it builds each
 * element from its tag using the loaders in StageRestoreContext and adds it without activating or
 * moving it. Errors are absorbed, so an unreadable string gives an empty stage and an element that
 * fails to decode is skipped while the rest still load.
 */
package com.garlero.engine.scene.serialization

import com.garlero.engine.model.Resolution
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.collage.CollageElementSerializable
import com.garlero.engine.scene.collage.provider.CollageCollectionsProvider
import com.garlero.engine.scene.collage.provider.mockCollageCollectionProvider
import com.garlero.engine.scene.collage.reloadBackgroundImage
import com.garlero.engine.scene.composition.watermark.WaterMarkTemplate
import com.garlero.engine.scene.composition.watermark.WaterMarkTemplateSerializable
import com.garlero.engine.scene.shape.ShapeStageElement
import com.garlero.engine.scene.shape.ShapeStageElementSerializable
import com.garlero.engine.scene.sticker.GifStickerMovie
import com.garlero.engine.scene.sticker.GifStickerMovieSerializable
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StageStickerSerializable
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.scene.text.StageLabelSerializable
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
)

/** What restoring elements needs: image loaders and the providers of resources. */
class StageRestoreContext(
    val stickerLoader: StickerLoader,
    val svgLoader: StickerLoader = stickerLoader,
    val drawableLoader: ResourceDrawableLoader? = null,
    /** A [CollageCollectionsProvider]; anything else (or null) uses the built-in layouts. */
    val collageCollectionsProvider: Any? = null,
)

/**
 * The String form of a [Stage] kept in the project table (CommonConverters.stageToString /
 * stringToStage): JSON of [StoredStage]. Element kinds without a stored form are left out.
 */
object StageSerializer {
    /**
     * ignoreUnknownKeys lets strings with extra fields still decode. encodeDefaults = false leaves
     * out fields equal to their defaults, so decoding depends on the same defaults, such as the
     * empty element list.
     */
    internal val json = Json { ignoreUnknownKeys = true; encodeDefaults = false }

    fun stageToString(stage: Stage): String {
        // Element order is kept, so elements are added back in the same order when the stage is
        // loaded.
        val stored = stage.getElements().mapNotNull { StageElementCodecs.encode(it) }
        return json.encodeToString(StoredStage.serializer(), StoredStage(stage.resolution.w, stage.resolution.h, stored))
    }

    /** Rebuilds a stage; an unreadable string gives an empty stage. */
    fun stringToStage(value: String, context: StageRestoreContext): Stage {
        val stage = Stage()
        // Any decoding error, including malformed JSON or a missing width or height, gives null
        // and returns the new stage at its default resolution.
        val stored = runCatching { json.decodeFromString(StoredStage.serializer(), value) }.getOrNull() ?: return stage
        stage.resolution = Resolution(stored.width, stored.height)
        // Each element is added without layout params, with keepPosition so it stays where it was
        // stored, and with activate = false so it does not become the active element; a null
        // decode is skipped.
        stored.elements.forEach { e ->
            StageElementCodecs.decode(e, context)?.let { stage.addElement(it, null, activate = false, keepPosition = true) }
        }
        return stage
    }
}

/** Encoders and decoders of each stored element kind. */
internal object StageElementCodecs {
    /**
     * Reuses the serializer's Json so the codecs read and write with the same settings.
     */
    private val json get() = StageSerializer.json

    /**
     * The branches are checked in order, so an element that matches more than one listed type gets
     * the tag of the first match.
     */
    fun encode(element: StageElement): StoredElement? = when (element) {
        is StageSticker -> StoredElement(STICKER, json.encodeToJsonElement(StageStickerSerializable.serializer(), element.getSerializable()))
        is StageLabel -> StoredElement(LABEL, json.encodeToJsonElement(StageLabelSerializable.serializer(), element.serializable))
        is GifStickerMovie -> StoredElement(GIF, json.encodeToJsonElement(GifStickerMovieSerializable.serializer(), element.serializable))
        is CollageElement -> StoredElement(COLLAGE, json.encodeToJsonElement(CollageElementSerializable.serializer(), element.serializable))
        is WaterMarkTemplate -> StoredElement(WATERMARK, json.encodeToJsonElement(WaterMarkTemplateSerializable.serializer(), element.serializable))
        is ShapeStageElement -> StoredElement(SHAPE, json.encodeToJsonElement(ShapeStageElementSerializable.serializer(), element.serializable))
        else -> null
    }

    /**
     * runCatching turns any decoding or construction error, in any branch, into null, which
     * stringToStage skips.
     */
    fun decode(stored: StoredElement, context: StageRestoreContext): StageElement? = runCatching {
        when (stored.type) {
            STICKER -> StageSticker.createFrom(json.decodeFromJsonElement(StageStickerSerializable.serializer(), stored.data), context.stickerLoader)
            LABEL -> StageLabel.createFrom(json.decodeFromJsonElement(StageLabelSerializable.serializer(), stored.data), context.stickerLoader)
            GIF -> GifStickerMovie.createFrom(json.decodeFromJsonElement(GifStickerMovieSerializable.serializer(), stored.data))
            SHAPE -> ShapeStageElement.createFrom(json.decodeFromJsonElement(ShapeStageElementSerializable.serializer(), stored.data))
            // A provider that is null or of another type falls back to the built-in layouts; after
            // the collage is created, its background image is reloaded through the sticker loader.
            COLLAGE -> CollageElement.createFrom(json.decodeFromJsonElement(CollageElementSerializable.serializer(), stored.data),
                context.stickerLoader, context.collageCollectionsProvider as? CollageCollectionsProvider ?: mockCollageCollectionProvider)
                .also { it.reloadBackgroundImage(context.stickerLoader) }
            // Without a drawableLoader a watermark decodes to null and is left out of the restored
            // stage.
            WATERMARK -> context.drawableLoader?.let {
                WaterMarkTemplate.createFrom(json.decodeFromJsonElement(WaterMarkTemplateSerializable.serializer(), stored.data), it)
            }
            else -> null
        }
    }.getOrNull()

    /**
     * These tags are written into stored strings; renaming one makes saved elements of that kind
     * decode to null.
     */
    private const val STICKER = "sticker"
    private const val LABEL = "label"
    private const val GIF = "gif"
    private const val SHAPE = "shape"
    private const val WATERMARK = "watermark"
    private const val COLLAGE = "collage"
}

/** Shorthands: `stage.toStoredString()` and `StageSerializer.stringToStage(...)`. */
fun Stage.toStoredString(): String = StageSerializer.stageToString(this)
