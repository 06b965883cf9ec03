/*
 * Returns the activity's ViewModelStore on each call, wherever a store-producing function is
 * expected.
 */
package com.garlero.sidly

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
