/*
 * Maps each LiveData value into a ConsumableValue, then observes it and passes the value to the
 * block through ConsumableValue.consume.
 */
package com.garlero.sidly.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.map

fun <T : Any> LiveData<T>.asConsumable(): LiveData<ConsumableValue<T>> =
    map {
        ConsumableValue(it)
    }

fun <T : Any> LiveData<ConsumableValue<T>>.consume(lifecycleOwner: LifecycleOwner, block: (T) -> Unit) =
    observe(lifecycleOwner) {
        it.consume { _, event ->
            block(event)
        }
    }
