package com.garlero

import android.os.Looper
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** Runs the main looper until [done] holds, failing after ten seconds. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * Compose's UI dispatcher (paged lists post to it) outlives a test: a post of it dropped at Robolectric's looper reset
 * leaves it waiting for ever. This clears its frame queue and flags and posts its waiting tasks anew (among them
 * Compose's global snapshot notifier, without which clicks recompose nothing), so a screen starts on a working dispatcher.
 */
fun resetUiDispatcher() {
    val d = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    synchronized(ReflectionHelpers.getField<Any>(d, "lock")) {
        ReflectionHelpers.getField<MutableCollection<*>>(d, "toRunOnFrame").clear()
        ReflectionHelpers.setField(d, "scheduledTrampolineDispatch", false)
        ReflectionHelpers.setField(d, "scheduledFrameDispatch", false)
    }
    d.dispatch(EmptyCoroutineContext, Runnable {})
}
