// Stand-in for the AppsFlyer attribution SDK (com.appsflyer): the package Maven Central serves does not
// start on the JVM host (at init it loads optional add-ons that are not there: the licence check, OEM
// install referrers, OAID), and attribution is a remote service. It keeps the dev key and the
// conversion listener; start tells the listener that no conversion data came, as the SDK does offline.
package com.appsflyer

import android.content.Context
import java.util.UUID

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(conversionData: Map<String, Any>?)
    fun onConversionDataFail(errorMessage: String?)
    fun onAppOpenAttribution(conversionData: Map<String, String>?)
    fun onAttributionFailure(errorMessage: String?)
}

class AppsFlyerLib private constructor() {
    var devKey: String? = null
        private set
    private var listener: AppsFlyerConversionListener? = null
    private val uid = UUID.randomUUID().toString()

    fun init(devKey: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib = apply {
        this.devKey = devKey
        this.listener = listener
    }

    fun start(context: Context) {
        listener?.onConversionDataFail("no attribution server")
    }

    fun getAppsFlyerUID(context: Context): String = uid

    companion object {
        private val instance = AppsFlyerLib()
        @JvmStatic fun getInstance(): AppsFlyerLib = instance
    }
}
