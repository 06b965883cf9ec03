/*
 * Starts the consent check once and shows the dialog whenever it becomes needed.
 */
package com.garlero.apphudbuy

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun HandleConsent(activity: Activity) {
    val vm = consentVM()
    LaunchedEffect(Unit) {
        vm.initConsent(activity)

        // collect never completes, so the effect keeps listening until it leaves composition.
        vm.needShowConsentDialog
            .collect { needShow ->
                if (needShow) {
                    vm.showConsentDialogIfNeeded(activity)
                }
            }
    }
}
