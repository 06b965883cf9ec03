/*
 * Renders one row of a lazy list. It reads the entry at index as a map entry, converts its key and
 * value to Int and passes them to BenefitItemView inside a replace group. When scope and index are
 * unchanged and the composer is skipping, it reuses the previous output instead. Trace events
 * bracket the work only while tracing is on.
 */
package com.garlero.apphudbuy.oneproduct.layout

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

class BenefitsItemsContent4(private val items: List<Any?>) :
    Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        // Recomputes the change flags for scope and index unless the caller already supplied them.
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // 146 is 128 + 16 + 2, where 2 and 16 mark scope and index as unchanged and bit 1 must be
        // clear.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
                )
            }
            // Throws ClassCastException unless the item is a Map.Entry with Number key and value;
            // toInt truncates, so 3.7 becomes 3.
            val (key, value) = items[index] as Map.Entry<*, *>
            composer.startReplaceGroup(-711781272)
            BenefitItemView(null, (key as Number).toInt(), (value as Number).toInt(), composer, 0, 1)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
