/*
 * Checks the extension functions that map style values to 0..1 slider positions and back. Worked
 * pairs: 133 points sit at the middle, full letter spacing is 0.3 and full canvas width is 160.
 * Values outside a range map past 0..1.
 */
package com.garlero.textedit

import org.junit.Assert.assertEquals
import org.junit.Test

class StylePercentTest {
    @Test fun slidersMapBothWays() {
        assertEquals(0.5f, 133f.textSizeToPercent(), 1e-4f)
        assertEquals(133f, 0.5f.percentToTextSize(), 1e-3f)
        assertEquals(0.5f, 0.lineSpacingToPercent(), 1e-4f)
        // line spacing is floored to whole points
        assertEquals(-34, 0.333f.percentToTextLineSpacing())
        assertEquals(0.5f, 0f.letterSpacingToPercent(), 1e-4f)
        assertEquals(0.3f, 1f.percentToTextLetterSpacing(), 1e-4f)
        assertEquals(0.25f, 5f.blurDistanceToPercent(), 1e-4f)
        assertEquals(160f, 1f.percentToCanvasWidth(), 1e-4f)
        // no clamping: values outside the range go outside 0..1
        assertEquals(-0.5f, (-5f).strokeWidthToPercent(), 1e-4f)
    }
}
