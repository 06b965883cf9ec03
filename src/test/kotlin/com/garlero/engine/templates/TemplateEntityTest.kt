package com.garlero.engine.templates

import android.graphics.Paint
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.templates.entity.StageElementSerializeEntity
import com.garlero.engine.templates.entity.elements.toSerializable
import com.garlero.engine.templates.entity.elements.toStageLabel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemplateEntityTest {
    private val fonts = object : TemplateContentProvider {
        override suspend fun provideFontIdByPath(path: String) = if (path == "/fonts/bold.ttf") "font-7" else null
        override suspend fun provideFontPathById(id: String?) = if (id == "font-7") "/fonts/bold.ttf" else null
        override suspend fun provideStickerIdByPath(path: String): String? = null
        override suspend fun provideStickerPathById(id: String): String? = null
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
        val entity = label.toSerializable(fonts) as StageElementSerializeEntity.StageLabelSerializableEntity
        assertEquals("font-7", entity.fontId)

        val restored = entity.toStageLabel(fonts)
        assertEquals("Sale", restored.text)
        assertEquals("/fonts/bold.ttf", restored.typeFacePath)
        assertEquals(label.fillColor, restored.fillColor)
        assertEquals(Paint.Align.RIGHT, restored.textAlign)
        assertEquals(0.5f, restored.curveFactor)
        assertEquals(label.transformMatrix.toList(), restored.transformMatrix.toList())
    }
}
