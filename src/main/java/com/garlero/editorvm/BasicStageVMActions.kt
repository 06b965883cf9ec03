/*
 * What the element edit controls ask of the stage view model: save an element or label as a PNG
 * image in the gallery (Pictures/<app name>), copy it to the clipboard as an image, and change a
 * sticker's frame background, a collage's background or a collage's layout. The image work runs
 * on the IO dispatcher in the view model's scope; each result goes to the caller's callback.
 */
package com.garlero.editorvm

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.viewModelScope
import com.garlero.engine.RenderCore
import com.garlero.engine.model.BackgroundColor
import com.garlero.engine.model.BackgroundImageUri
import com.garlero.engine.model.BackgroundImageUrl
import com.garlero.engine.model.SelectedBackGround
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.collage.COLLAGE_BACKGROUND_PATH
import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.collage.CollageLayout
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.text.StageLabel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.ceil

/** Draws [element] alone into a bitmap the size of its stage bounds; null when it has no area. */
fun StageElement.toBitmap(): Bitmap? {
    val r = RectF().also(::getStageBounds)
    if (r.width() < 1f || r.height() < 1f) return null
    return Bitmap.createBitmap(ceil(r.width()).toInt(), ceil(r.height()).toInt(), Bitmap.Config.ARGB_8888).also {
        Canvas(it).apply { translate(-r.left, -r.top) }.let { c -> draw(c, 0L) }
    }
}

/** Writes [bitmap] as a PNG into the gallery's Pictures/<app name> folder; its Uri, or null. */
fun Context.insertPngImage(bitmap: Bitmap): Uri? {
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, "image_${System.currentTimeMillis()}.png")
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        put(MediaStore.Images.Media.RELATIVE_PATH,
            "${Environment.DIRECTORY_PICTURES}/${applicationInfo.loadLabel(packageManager)}")
    }
    val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
    val written = runCatching {
        contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } == true
    }.getOrDefault(false)
    if (!written) runCatching { contentResolver.delete(uri, null, null) }
    return uri.takeIf { written }
}

private fun BasicStageVM.imageJob(element: StageElement?, onResult: suspend (Boolean) -> Unit, action: (Context, Uri) -> Unit = { _, _ -> }) {
    viewModelScope.launch {
        val ok = withContext(Dispatchers.IO) {
            val context = RenderCore.appContext
            runCatching { element?.toBitmap()?.let(context::insertPngImage)?.also { action(context, it) } != null }.getOrDefault(false)
        }
        onResult(ok)
    }
}

fun BasicStageVM.saveElement(element: StageElement, onResult: suspend (Boolean) -> Unit) = imageJob(element, onResult)

fun BasicStageVM.saveLabel(label: StageLabel?, onResult: suspend (Boolean) -> Unit) = imageJob(label, onResult)

fun BasicStageVM.copyToClipboard(element: StageElement, onResult: suspend (Boolean) -> Unit) =
    imageJob(element, onResult) { context, uri ->
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newUri(context.contentResolver, "image", uri))
    }

fun BasicStageVM.changeFrameBackgroundForSticker(sticker: StageSticker, background: SelectedBackGround) =
    sticker.setFrameBackgroundFromSelected(background)

/** A colour fills the collage's background; an image (file, content or web address) is loaded and drawn behind its cells. */
fun BasicStageVM.changeBackgroundForCollage(collage: CollageElement, background: SelectedBackGround) {
    when (background) {
        is BackgroundColor -> {
            collageBackgroundJobs.remove(collage)?.cancel()
            collage.backgroundColor = ElementColorModel(background.color.color, background.color.toColor, (background.color.color ushr 24) / 255f)
            collage.metaData.remove(COLLAGE_BACKGROUND_PATH)
        }
        is BackgroundImageUri -> loadCollageBackground(collage, background.uri.toString())
        is BackgroundImageUrl -> loadCollageBackground(collage, background.url)
    }
}

private val collageBackgroundJobs = java.util.WeakHashMap<CollageElement, Job>()

private fun BasicStageVM.loadCollageBackground(collage: CollageElement, path: String) {
    collageBackgroundJobs[collage]?.cancel()
    collageBackgroundJobs[collage] = viewModelScope.launch {
        val context = RenderCore.appContext
        val bitmap = withContext(Dispatchers.IO) {
            runCatching {
                val uri = Uri.parse(path)
                when (uri.scheme) {
                    "http", "https" -> java.net.URL(path).openStream()
                    null, "file" -> java.io.File(uri.path ?: path).inputStream()
                    else -> context.contentResolver.openInputStream(uri)
                }?.use(android.graphics.BitmapFactory::decodeStream)
            }.getOrNull()
        }
        if (bitmap != null) {
            collage.backgroundDrawable = BitmapDrawable(context.resources, bitmap)
            collage.metaData[COLLAGE_BACKGROUND_PATH] = path
        }
    }
}

fun BasicStageVM.changeCollageLayout(collage: CollageElement, layout: CollageLayout) = collage.setCollageNode(layout)
