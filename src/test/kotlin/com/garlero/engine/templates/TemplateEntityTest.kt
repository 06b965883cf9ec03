/*
 * Converts template entities into stage elements and back under Robolectric, using a content
 * provider stub that knows exactly one font, mapping "/fonts/bold.ttf" to "font-7" and back, and
 * no stickers. The sticker test also needs RenderCore initialised with a filters provider, because
 * the conversion resolves the filter id through it. It also needs a loader that posts bitmaps to
 * the main looper, which the test idles before asserting.
 */
package com.garlero.engine.templates

import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.RenderCore
import com.garlero.engine.filters.FiltersProvider
import com.garlero.engine.filters.LutFilterData
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.sticker.StickerType
import com.garlero.engine.scene.sticker.type
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.templates.entity.BaseElementSerializeEntity
import com.garlero.engine.templates.entity.UriSpinner
import com.garlero.engine.templates.entity.StageElementSerializeEntity
import com.garlero.engine.templates.entity.elements.toSerializable
import com.garlero.engine.templates.entity.elements.toStageLabel
import com.garlero.engine.templates.entity.elements.toStageSticker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TemplateEntityTest {
    private val fonts = object : TemplateContentProvider {
        override suspend fun provideFontIdByPath(path: String) = if (path == "/fonts/bold.ttf") "font-7" else null
        override suspend fun provideFontPathById(id: String?) = if (id == "font-7") "/fonts/bold.ttf" else null
        override suspend fun provideStickerIdByPath(path: String): String? = null
        override suspend fun provideStickerPathById(id: String): String? = null
    }

    @Test
    fun mediaPlaceholderEntityBecomesAStickerAtItsCentre() = runBlocking {
        RenderCore.initialize(ApplicationProvider.getApplicationContext())
        RenderCore.filtersProvider = object : FiltersProvider {
            override fun getFilterById(id: String, onFilter: (LutFilterData) -> Unit) = onFilter(LutFilterData.RemoteLutFilterData(id, "Warm"))
        }
        val loader = StickerLoader { _, _, onBitmap ->
            Handler(Looper.getMainLooper()).post { onBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) }
        }
        // A media placeholder with an empty stickerId gets its image from the UriSpinner instead;
        // posX and posY describe a 400×200 box.
        val entity = StageElementSerializeEntity.StageStickerSerializableEntity(
            BaseElementSerializeEntity("media-1", width = 400f, height = 200f, posX = 300f, posY = 500f),
            stickerId = "", isMediaPlaceholder = true, frameId = "f1", filterId = "42", filterIntensity = 0.5f,
        )
        // The provider is cleared in finally, so a failed conversion cannot leave it set for other
        // tests.
        val sticker = try {
            entity.toStageSticker(fonts, loader, UriSpinner(listOf("/photos/a.jpg")))
        } finally { RenderCore.filtersProvider = null }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(StickerType.MEDIA, sticker.type)
        assertEquals("/photos/a.jpg", sticker.currentStickerPath)
        assertEquals("f1", sticker.getFrameId())
        assertEquals(LutFilterData.RemoteLutFilterData("42", "Warm") to 0.5f, sticker.currentLutFilter to sticker.lutFilterIntensity)
        // pivotTransformed lands on (300, 500), so the entity's position is read as the element's
        // centre, not as its corner.
        val centre = sticker.pivotTransformed
        assertEquals(300f to 500f, centre.x to centre.y)
    }

    @Test
    fun labelEntityBecomesTheLabelItDescribes() = runBlocking {
        val label = StageLabel(text = "Sale").apply {
            typeFacePath = "/fonts/bold.ttf"
            fillColor = ElementColorModel(0xFF00FF00.toInt(), 0xFF0000FF.toInt(), 0.8f)
            textAlign = Paint.Align.RIGHT
            curveFactor = 0.5f
            translate(120f, 40f)
        }
        // Writing the label swaps its font path for the provider's id.
        val entity = label.toSerializable(fonts) as StageElementSerializeEntity.StageLabelSerializableEntity
        assertEquals("font-7", entity.fontId)

        // Reading it back asks the provider for the path of "font-7".
        val restored = entity.toStageLabel(fonts)
        assertEquals("Sale", restored.text)
        assertEquals("/fonts/bold.ttf", restored.typeFacePath)
        assertEquals(label.fillColor, restored.fillColor)
        assertEquals(Paint.Align.RIGHT, restored.textAlign)
        assertEquals(0.5f, restored.curveFactor)
        // The matrix values are compared as lists, so the translate(120, 40) has to survive the
        // round trip exactly.
        assertEquals(label.transformMatrix.toList(), restored.transformMatrix.toList())
    }
}
