package com.garlero.sidly

import android.app.Activity
import com.ixnerex.commonandroid.events.EventTracker
import kotlinx.coroutines.flow.FlowCollector

/** Hands each premium value of the billing state on to the analytics keys of the running activity's app. */
class PremiumStateCollector(private val activity: Activity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        EventTracker.setFirebaseKey("premium", value.toString())
    }
}
