/*
 * Sets up the application object and the third-party analytics, attribution and push SDKs it
 * depends on. Hilt injects the wrappers and the event logger, and the companion keeps a static
 * reference to the instance. initSdks must be called with an Activity after onCreate. It
 * initialises Apphud first, because later steps read Apphud.userId(). Attribution data from
 * AppsFlyer callbacks, the Play install referrer and the Firebase instance id all ends up in
 * Apphud, as attribution records or as custom user properties.
 */
package com.garlero.sidly

import android.app.Activity
import android.app.Application
import android.util.Log
import com.amplitude.api.Amplitude
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.apphud.sdk.Apphud
import com.apphud.sdk.ApphudAttributionProvider
import com.apphud.sdk.ApphudUserPropertyKey.CustomProperty
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.garlero.apphudbuy.apphudwrapper.ApphudWrapper
import com.garlero.engine.EventLogger
import com.garlero.engine.EventLoggerOwner
import com.garlero.engine.RenderCore
import com.garlero.onesignal.OneSignalWrapper
import com.garlero.sidly.common.RemoteConfig
import com.garlero.sidly.data.readString
import com.garlero.sidly.data.saveString
import dagger.hilt.android.HiltAndroidApp
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@HiltAndroidApp(Application::class)
class SidlyApp : Hilt_SidlyApp() {

    @Inject
    lateinit var oneSignalWrapper: OneSignalWrapper
    @Inject
    lateinit var remoteConfig: RemoteConfig
    @Inject
    lateinit var apphudWrapper: ApphudWrapper
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @Inject
    lateinit var renderEventLogger: EventLogger

    companion object {
        const val LOG_TAG = "APP"
        private const val ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID"

        const val USER_ID_KEY ="USER_ID"
        /**
         * This is only assigned in onCreate, so calling get() earlier throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var app: SidlyApp
        fun get() = app
    }
    override fun onCreate() {
        app = this
        super.onCreate()
    }

    /**
     * This uses injected fields, so it is valid only after onCreate has run. The Activity is
     * passed through to apphudWrapper.init.
     */
    fun initSdks(activity: Activity){
        EventLoggerOwner.setEventLogger(renderEventLogger) // before engine init
        // This also initialises Apphud. It runs before the OneSignal and Firebase steps, which
        // both read Apphud.userId().
        iniApsFlyer(activity)
        initAmplitude()

        //init OneSignal
        oneSignalWrapper.initOneSignal(ONESIGNAL_APP_ID, Apphud.userId(), getString(com.ixnerex.commonandroid.R.string.app_name))

        Log.d(LOG_TAG, "onCreate() called")
        FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = true
        // The engine starts only after EventLoggerOwner already holds the injected logger.
        RenderCore.initialize(this)

        initFirebaseAnalytics()
        trackInstallReferer()
    }

    private fun trackInstallReferer() {

        val referrerClient = InstallReferrerClient.newBuilder(this).build()
        // The connection is asynchronous, so the referrer values reach Apphud only when the
        // listener fires, after initSdks has returned.
        referrerClient.startConnection(object : InstallReferrerStateListener {

            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                try {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            // Connection established.
                            Log.d(LOG_TAG, "InstallReferrerResponse.OK")
                            // Reading the referrer can throw, for example if the service
                            // connection has dropped. The catch below keeps that out of the
                            // callback.
                            val response: ReferrerDetails = referrerClient.installReferrer
                            val referrerUrl: String = response.installReferrer
                            val referrerClickTime: Long = response.referrerClickTimestampSeconds
                            Apphud.setUserProperty(CustomProperty("referrerUrl"), referrerUrl, true)
                            Apphud.setUserProperty(CustomProperty("referrerClickTime"), referrerClickTime, true)

                        }
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                            Log.d(LOG_TAG, "InstallReferrerResponse.FEATURE_NOT_SUPPORTED")
                        }
                        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                            Log.d(LOG_TAG, "InstallReferrerResponse.SERVICE_UNAVAILABLE")
                        }
                    }
                }catch (e:java.lang.Exception){
                    // Any failure is only logged and not retried, so the referrerUrl and
                    // referrerClickTime properties stay unset for this launch.
                    Log.e(LOG_TAG, "onInstallReferrerSetupFinished: ${e.message}", e)
                }
            }

            override fun onInstallReferrerServiceDisconnected() {

            }
        })
    }

    private fun initFirebaseAnalytics() {
        // All four consent types are granted unconditionally, before the user id is set.
        Firebase.analytics.setConsent(
            mapOf(
                ConsentType.ANALYTICS_STORAGE to ConsentStatus.GRANTED,
                ConsentType.AD_STORAGE to ConsentStatus.GRANTED,
                ConsentType.AD_USER_DATA to ConsentStatus.GRANTED,
                ConsentType.AD_PERSONALIZATION to ConsentStatus.GRANTED,
            )
        )
        // The Firebase user id is the Apphud user id, so both services identify the user by the
        // same value.
        Firebase.analytics.setUserId(Apphud.userId())
        val firebaseIdTask = Firebase.analytics.appInstanceId
        // appInstanceId is an asynchronous Task. Only success forwards the id to Apphud as
        // Firebase attribution, while failure and cancellation are ignored.
        firebaseIdTask.addOnSuccessListener { firebaseId ->
            Apphud.addAttribution(ApphudAttributionProvider.firebase, null, firebaseId)
        }.addOnFailureListener {  }.addOnCanceledListener { }
    }

    /**
     * A blank stored value (empty or whitespace) is replaced by a new random UUID, which is
     * persisted before it is returned. The first call therefore stores something like "3f2a…", and
     * later calls read back that same id.
     */
    private fun getAppUserId(): String {
        var userId = readString(USER_ID_KEY)
        if (userId.isBlank()){
            userId = UUID.randomUUID().toString()
            saveString(USER_ID_KEY, userId)
        }
        return userId
    }

    private fun initAmplitude() {
        Amplitude.getInstance()
            .initialize(applicationContext, "YOUR_AMPLITUDE_API_KEY")
            .enableForegroundTracking(this)
    }

    private fun iniApsFlyer(activity: Activity) {
        // apphudwrapper
        apphudWrapper.init(activity, "YOUR_APPHUD_API_KEY", false)

        //init AppsFlyer
        val conversionDataListener = object : AppsFlyerConversionListener {
            // The AppsFlyer UID is attached together with the full conversion map, which may be
            // null.
            override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
                val appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(app)
                Apphud.addAttribution(ApphudAttributionProvider.appsFlyer, conversionData, appsFlyerId)
                conversionData?.forEach { (key, value) ->
                    Log.d(LOG_TAG, "onConversionDataSuccess: $key = $value")
                }
            }
            // Even when conversion data fails, Apphud still receives the AppsFlyer UID, with null
            // data.
            override fun onConversionDataFail(errorMessage: String?) {
                val appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(app)
                Apphud.addAttribution(ApphudAttributionProvider.appsFlyer, null, appsFlyerId)
                errorMessage?.let {
                    Log.d(LOG_TAG, "onConversionDataFail: $errorMessage")
                }
            }
            // App-open attribution is only logged here and is not forwarded to Apphud.
            override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
                conversionData?.forEach { (key, value) ->
                    Log.d(LOG_TAG, "onAppOpen_attribute: $key = $value")
                }
            }
            override fun onAttributionFailure(errorMessage: String?) {
                Log.e(LOG_TAG, "error onAttributionFailure :  $errorMessage")
            }
        }

        // The listener is registered in init before start, because the conversion callbacks are
        // delivered only after start.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, this)
        AppsFlyerLib.getInstance().start(this)
    }

}
