/*
 * Checks three model conversions under Robolectric: packing a GradientColor into one Int and back,
 * the curve and stored JSON form of a custom interpolator, and which codec settings a portrait
 * resolution supports. Each test builds a value, converts it and compares the result with
 * assertEquals, so any change to one of these formats shows up as a failed equality.
 */
package com.garlero.engine.model

import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.codec.CodecResolution
import com.garlero.engine.interpolator.CustomInterpolatorDescriptor
import com.garlero.engine.interpolator.CustomInterpolatorModel
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EngineModelTest {

    @Test
    fun gradientColorPersistsToOneInt() {
        val gradient = GradientColor.colors.first { it.isGradient() }
        val stored = GradientColor.persistToInt(gradient)
        // Reading back needs the gradient flag passed with the Int; true matches the entry picked
        // here, which was chosen for isGradient().
        assertEquals(gradient, GradientColor.retrieveFromInt(stored, true))
        val solid = GradientColor(0xFF123456.toInt())
        assertEquals(solid, GradientColor.retrieveFromInt(GradientColor.persistToInt(solid), solid.isGradient()))
        // An Int that maps to no known gradient, here 999, falls back to defaultColor rather than
        // failing.
        assertEquals(GradientColor.defaultColor, GradientColor.retrieveFromInt(999, true))
    }

    @Test
    fun customInterpolatorCurveAndStoredForm() {
        val d = CustomInterpolatorDescriptor("c1", "rec", listOf(0f, 0.8f, 1f), 4f)
        // With three evenly spaced points the curve is linear between them: 0.25 is halfway from 0
        // to 0.5, so it gives halfway from 0 to 0.8, which is 0.4; 0.75 likewise gives 0.9.
        assertEquals(0.4f, d.interpolator.getInterpolation(0.25f), 1e-4f)
        assertEquals(0.9f, d.interpolator.getInterpolation(0.75f), 1e-4f)
        val model = Json.decodeFromString(CustomInterpolatorModel.serializer(), d.serializeToString("R01"))
        // The argument to serializeToString takes the place of the second field, so "rec" is
        // stored as "R01".
        assertEquals(CustomInterpolatorModel("c1", "R01", listOf(0f, 0.8f, 1f), 4f), model)
    }

    @Test
    fun codecSupportFollowsPixelRate() {
        val portrait = Resolution(1080, 1920)
        assertEquals(Resolution(1080, 1920), CodecResolution.HD.sizeFor(portrait))
        assertTrue(CodecConfig.isSupportCodec(CodecConfig(CodecResolution.ULTRA_HD, 30), portrait))
        assertFalse(CodecConfig.isSupportCodec(CodecConfig(CodecResolution.ULTRA_HD, 60), portrait))
        assertEquals(CodecConfig(CodecResolution.HD, 30), CodecConfig.getBaseSupported(portrait))
        assertEquals(CodecConfig(CodecResolution.SD, 60), CodecConfig.retrieveFromString(CodecConfig(CodecResolution.SD, 60).persistToString()))
    }
}
