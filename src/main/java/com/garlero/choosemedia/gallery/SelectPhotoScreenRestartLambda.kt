/*
 * Holds every argument of one select-photo-screen call. When it is invoked with a composer and a
 * force value, it passes all of them, in the same order, to restartSelectPhotoScreen.
 */
package com.garlero.choosemedia.gallery

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

// Restarts the select photo screen composable with the captured arguments on recomposition
class SelectPhotoScreenRestartLambda(
    val firstLambda: Function2<*, *, *>,
    val secondLambda: Function2<*, *, *>,
    val threeArgLambda: Function3<*, *, *, *>,
    val oneArgLambda: Function1<*, *>,
    val firstValue: Float,
    val secondValue: Float,
    val firstFlag: Boolean,
    val mode: SelectGalleryMediaMode,
    val state: MutableState<*>,
    val secondFlag: Boolean,
    val thirdFlag: Boolean,
    val changed: Int,
    val changed1: Int,
    val defaults: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Each field is passed exactly as it was stored at construction, including changed, changed1
     * and defaults. Only composer and force come from the caller. The state field is the one
     * argument whose contents can differ between restarts, since it is a MutableState shared with
     * whoever created this object.
     */
    override fun invoke(composer: Composer, force: Int) =
        restartSelectPhotoScreen(
            firstLambda,
            secondLambda,
            threeArgLambda,
            oneArgLambda,
            firstValue,
            secondValue,
            firstFlag,
            mode,
            state,
            secondFlag,
            thirdFlag,
            changed,
            changed1,
            defaults,
            composer,
            force,
        )

}
