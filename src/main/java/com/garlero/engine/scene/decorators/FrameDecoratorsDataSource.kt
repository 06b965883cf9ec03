package com.garlero.engine.scene.decorators

import com.garlero.engine.scene.PaddingValues

/**
 * The frames a media sticker can wear. Paths are drawn stretched over the framed rect; padding is
 * in a frame 500 units high.
 */
object FrameDecoratorsDataSource {
    val frames: List<SVGFrameData> = listOf(
        SVGFrameData("f1", "M0,0 H100 V100 H0 Z", PaddingValues(20f, 20f, 20f, 20f)),
        SVGFrameData("f2", "M0,0 H100 V125 H0 Z", PaddingValues(25f, 25f, 25f, 100f), 0.9f),
        SVGFrameData("f3", "M8,0 H92 Q100,0 100,8 V92 Q100,100 92,100 H8 Q0,100 0,92 V8 Q0,0 8,0 Z", PaddingValues(30f, 30f, 30f, 30f)),
        SVGFrameData("f4", "M0,0 H100 V100 H0 Z", PaddingValues(50f, 50f, 50f, 50f), 0.75f),
        SVGFrameData("f5", "M0,10 L100,0 V90 L0,100 Z", PaddingValues(30f, 45f, 30f, 45f), 1.33f),
        SVGFrameData("f6", "M0,0 H100 V100 H0 Z", PaddingValues(10f, 10f, 10f, 60f), 1f),
        SVGFrameData("f10", "M50,0 A50,50 0 1,1 50,100 A50,50 0 1,1 50,0 Z", PaddingValues(25f, 25f, 25f, 25f)),
    )
}
