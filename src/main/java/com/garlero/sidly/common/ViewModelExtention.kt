/*
 * Exposes the application Context to any AndroidViewModel, with the Application typed as SidlyApp.
 */
package com.garlero.sidly.common

import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.garlero.sidly.SidlyApp

fun AndroidViewModel.getContext(): Context = getApplication<SidlyApp>().applicationContext
