/*
 * Runs the User Messaging Platform consent flow and exposes whether the consent dialog should
 * appear. initConsent requests a consent info update, publishes the status and, if a form is
 * available, loads it. A successful load stores the form and raises the availability flag. The two
 * flags combine into needShowConsentDialog, and showConsentDialogIfNeeded shows the stored form
 * and republishes the status once the form is dismissed. Failures are only logged and leave both
 * flags unchanged.
 */
package com.garlero.apphudbuy

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class ConsentVM @Inject constructor(
    app: Application
): AndroidViewModel(app) {

    companion object{
        const val TAG = "ConsentVM"
    }

    /**
     * This is assigned once in init and read live for the status on every call.
     */
    private val consentInfo: ConsentInformation

    /**
     * The form stays null until loadForm succeeds, and while it is null showConsentDialogIfNeeded
     * shows nothing.
     */
    private var consentForm: ConsentForm? = null

    /**
     * The status starts as UNKNOWN, so the combined flow stays false until a successful update
     * emits a real status.
     */
    private val _consentStatus = MutableStateFlow(ConsentInformation.ConsentStatus.UNKNOWN)
    private val _consentFormAvailable = MutableStateFlow(false)

    // The dialog is needed once consent is required and a form has been loaded
    val needShowConsentDialog: StateFlow<Boolean> = combine(
        _consentStatus,
        _consentFormAvailable
    ) { status, formAvailable ->
        status == ConsentInformation.ConsentStatus.REQUIRED && formAvailable
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)



    init {
        consentInfo = UserMessagingPlatform.getConsentInformation(app)
    }


    fun initConsent(activity: Activity) {

        Log.d(TAG, "init consent status = ${consentInfo.consentStatus}")

        val params = ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInfo.requestConsentInfoUpdate(
            activity, params,
            {
                // tryEmit on a MutableStateFlow always succeeds, so this plain callback can set
                // the value without a coroutine.
                _consentStatus.tryEmit(consentInfo.consentStatus)

                Log.d(TAG, "requestConsentInfoUpdate success status = ${consentInfo.consentStatus}")
                Log.d(TAG, "requestConsentInfoUpdate consentInfo.isConsentFormAvailable = ${consentInfo.isConsentFormAvailable}")

                if (consentInfo.isConsentFormAvailable) {
                    loadForm(activity)
                }

            },
            {
                Log.d(TAG, "requestConsentInfoUpdate error ${it.message} code = ${it.errorCode}")
            }
        )
    }

    private fun loadForm(activity: Activity) {
        UserMessagingPlatform
            .loadConsentForm(
                activity,
                {
                    consentForm = it
                    // The form is stored before the flag is raised, so a collector that reacts to
                    // true finds consentForm already set.
                    _consentFormAvailable.tryEmit(true)

                    Log.d(TAG, "loading form success")
                },
                {
                    Log.d(TAG, "loading form error ${it.toString()}")
                }
            )
    }

    fun showConsentDialogIfNeeded(activity: Activity) {
        // The current status is read from consentInfo rather than from the flow.
        if (consentInfo.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm?.show(
                activity,
                {
                    Log.d(TAG, "consentDialog result error =  ${it?.message}")
                    Log.d(TAG, "consentDialog result =  ${consentInfo.consentStatus}")
                    // Republishing the status lets needShowConsentDialog drop to false once
                    // consent is no longer REQUIRED.
                    _consentStatus.tryEmit(consentInfo.consentStatus)

                }
            )
        }
    }
}
