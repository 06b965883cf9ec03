/*
 * Round-trips each stored project column through CommonConverters: dates, audio and codec configs,
 * gradients, matrix configs and whole stages. Most checks turn a value into its stored form and
 * back, then compare it with the start. The stage test also checks that storing a restored value
 * reproduces the same string.
 */
package com.ixnerex.commonandroid

import android.graphics.Matrix
import android.graphics.RectF
import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.codec.CodecResolution
import com.garlero.engine.compilation.AudioConfig
import com.garlero.engine.model.GradientColor
import com.garlero.engine.model.MatrixConfig
import com.garlero.engine.model.Resolution
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.StageLabel
import com.ixnerex.commonandroid.utils.CommonConverters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CommonConvertersTest {
    /**
     * Every sticker load fails at once through onError, so no sticker content is needed.
     */
    private val loader = StickerLoader { _, onError, _ -> onError() }
    private val converters = CommonConverters(loader, loader, { null }, null)

    @Test
    fun projectColumnsRoundTrip() = with(converters) {
        val date = Date(1_700_000_000_000)
        assertEquals(date, longToDate(modDateToLong(date)))
        val audio = AudioConfig(12.5f, 80f)
        assertEquals(audio, stringToAudioConfig(stringToAudioConfig(audio)))
        val codec = CodecConfig(CodecResolution.SD, 60)
        assertEquals(codec, stringToCodecConfig(codecConfigToString(codec)))
        val gradient = GradientColor(0xFF2193B0.toInt(), 0xFF6DD5ED.toInt())
        assertEquals(gradient, stringToGradientColor(gradientColorToString(gradient)))
        val matrix = MatrixConfig(Matrix().apply { setScale(2f, 3f); postTranslate(10f, -4f) }, RectF(1f, 2f, 300f, 400f))
        // Matrix configs are checked through their stored forms: the restored one must serialize
        // to the same string and keep the same viewport.
        val back = stringToMatrixConfig(matrixConfigToString(matrix))!!
        assertEquals(matrix.viewPort, back.viewPort)
        assertEquals(matrixConfigToString(matrix), matrixConfigToString(back))
        // A null stage stores as a form that reads back as null, and a null long reads back as a
        // null date.
        assertNull(stringToStage(stageToString(null)))
        assertNull(longToDate(null))
    }

    @Test
    fun stageRoundTripsThroughTheEngineSerialization() {
        val stage = Stage().apply { resolution = Resolution(1080, 1350) }
        stage.addElement(StageLabel(text = "After").apply { textSize = 64f })
        val stored = converters.stageToString(stage)!!
        val restored = converters.stringToStage(stored)!!
        assertEquals(Resolution(1080, 1350), restored.resolution)
        assertEquals("After", (restored.getElements().single() as StageLabel).text)
        // Storing the restored stage gives the same string, so one round trip loses nothing that
        // gets stored.
        assertEquals(stored, converters.stageToString(restored))
    }
}
