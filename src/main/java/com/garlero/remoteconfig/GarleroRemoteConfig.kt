/*
 * Wraps Firebase Remote Config so that subclasses supply only a fetch interval and an XML defaults
 * resource, while callers read typed values as Kotlin Flows. A single lazily built
 * FirebaseRemoteConfig instance is shared by the init block and every getter. Each read waits for
 * initialization, runs fetchAndActivate, and then reads the key whatever the fetch outcome. The
 * result is pushed into a per-call StateFlow that emits once.
 */
package com.garlero.remoteconfig

import android.util.Log
import androidx.annotation.XmlRes
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

abstract class GarleroRemoteConfig {

    /**
     * Because the init block touches this property, both abstract methods run during base-class
     * construction, so overrides must not depend on subclass state set in their own constructors.
     */
    private val remoteConfig: FirebaseRemoteConfig by lazy {
        return@lazy Firebase.remoteConfig.apply {
            val settings = remoteConfigSettings {
                minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds()
            }
            // These setters return Tasks that are not awaited before the init block calls
            // ensureInitialized.
            setConfigSettingsAsync(settings)
            setDefaultsAsync(defaultsFile())
        }
    }

    /**
     * Starts one fetch at construction and logs every key on success; failure or cancellation is
     * only logged.
     */
    init {
        remoteConfig.ensureInitialized().addOnSuccessListener {
            remoteConfig.fetchAndActivate().addOnSuccessListener {
                Log.d(TAG, "init OnSuccessListener")
                logFullConfig()
            }.addOnFailureListener {
                Log.d(TAG, "init OnFailureListener")
            }.addOnCanceledListener {
                Log.d(TAG, "init OnCanceledListener")
            }
        }
    }

    fun getString(key: String): Flow<String> = getValue(key) {
        it.getString(key)
    }

    fun getBoolean(key: String): Flow<Boolean> = getValue(key) {
        it.getBoolean(key)
    }

    fun getLong(key: String): Flow<Long> = getValue(key) {
        it.getLong(key)
    }

    /**
     * Every call makes its own StateFlow and its own fetchAndActivate request. The key is read in
     * all three outcomes, so when a fetch fails offline the value comes from the last activated
     * config or from the defaults XML. If ensureInitialized itself fails, no listener runs and the
     * flow never emits.
     */
    private fun <T> getValue(key: String, valueGetter: (FirebaseRemoteConfig) -> T): Flow<T> {
        val flow = MutableStateFlow<T?>(null)
        remoteConfig.ensureInitialized().addOnSuccessListener {
            remoteConfig.fetchAndActivate().addOnSuccessListener {
                val value = valueGetter(remoteConfig)
                Log.d(TAG, "get config: success value = $value")
                // A StateFlow always accepts tryEmit, and a collector that subscribes later still
                // receives the stored value.
                flow.tryEmit(value)
            }.addOnFailureListener {
                Log.d(TAG, "get config: failed")
                val value = valueGetter(remoteConfig)
                Log.d(TAG, "get config: failed $key = $value")
                flow.tryEmit(value)
            }.addOnCanceledListener {
                Log.d(TAG, "get config: canceled")
                val value = valueGetter(remoteConfig)
                Log.d(TAG, "get config: canceled $key = $value")
                flow.tryEmit(value)
            }
        }
        // filterNotNull hides the initial null, so collectors suspend until one of the listeners
        // emits.
        return flow.filterNotNull()
            .map { it!! }
    }

    /**
     * toInt keeps only the low 32 bits, so a configured value of 4294967297 becomes 1.
     */
    fun freeFirstFeatureUse(): Flow<Int> = getLong(FREE_FIRST_FEATURE_USE_KEY)
        .map { it.toInt() }

    fun showDiscountBuyNowAfterBuyNowOnboarding(): Flow<Boolean> =
        getBoolean(SHOW_DISCOUNT_BUYNOW_AFTER_BUY_NOW_ONBOARDING)

    fun showBuyNowAfterOnboarding(): Flow<Boolean> = getBoolean(SHOW_BUYNOW_AFTER_ONBOARDING)

    fun buyNowTryForFreeTextOnButtonEnabled(): Flow<Boolean> =
        getBoolean(BUY_NOW_TRY_FOR_FREE_TEXT_ON_BUTTON_ENABLED)

    fun showDiscountBuyNowOneTimeAfterMainBuyNowInFirstHour(): Flow<Boolean> =
        getBoolean(SHOW_DISCOUNT_ONE_TIME_AFTER_MAIN_BUY_NOW_IN_FIRST_HOUR)

    fun showRejectTrialMessage(): Flow<Boolean> = getBoolean(SHOW_REJECT_TRIAL_MESSAGE)

    fun showRejectDiscountMessage(): Flow<Boolean> = getBoolean(SHOW_REJECT_DISCOUNT_MESSAGE)

    fun useMainBuyNowInOnboarding(): Flow<Boolean> = getBoolean(MAIN_BUY_NOW_IN_ONBOARDING)

    fun getOurAppsConfig(): Flow<String> = getString(OUR_APPS_CONFIG)

    /**
     * Reads every key the instance currently holds, whether activated or default, and renders each
     * value as a string.
     */
    private fun logFullConfig() {
        remoteConfig.all.keys.forEach { key ->
            Log.d(TAG, "key = $key, value = ${remoteConfig[key].asString()}")
        }
    }

    fun itunesMusicEnabled(): Flow<Boolean> = getBoolean(ITUNES_MUSIC_FEATURE_ENABLED)

    /**
     * in seconds
     * */
    abstract fun minimumFetchIntervalInSeconds(): Long

    /**
     * Resource ID of the XML defaults file passed to setDefaultsAsync; these defaults are what
     * reads return before any fetch succeeds.
     */
    @XmlRes
    abstract fun defaultsFile(): Int

    companion object {

        const val TAG = "GarleroRemoteConfig"

        const val FREE_FIRST_FEATURE_USE_KEY = "free_first_feature_use"
        const val SHOW_DISCOUNT_BUYNOW_AFTER_BUY_NOW_ONBOARDING =
            "show_discount_buynow_after_buy_now_onboarding"
        const val SHOW_BUYNOW_AFTER_ONBOARDING = "show_buynow_after_onboarding"
        const val BUY_NOW_TRY_FOR_FREE_TEXT_ON_BUTTON_ENABLED =
            "buy_now_try_for_free_text_on_button_enabled"
        const val SHOW_DISCOUNT_ONE_TIME_AFTER_MAIN_BUY_NOW_IN_FIRST_HOUR =
            "show_discount_one_time_after_main_buy_now_in_first_hour"
        const val SHOW_REJECT_TRIAL_MESSAGE = "show_reject_trial_message_onboarding"
        const val SHOW_REJECT_DISCOUNT_MESSAGE = "show_reject_discount_message_discount_buy_now"
        const val MAIN_BUY_NOW_IN_ONBOARDING = "main_buy_now_in_onboarding"
        const val OUR_APPS_CONFIG = "our_apps_config"
        const val ITUNES_MUSIC_FEATURE_ENABLED = "itunes_music_feature_enabled"

        const val OPEN_AI_PHOTO_MODEL = "android_open_ai_photo_model"
        const val OPEN_AI_SMART_TEXT_MODEL = "android_open_ai_smart_text_model"
        const val OPEN_AI_SIMPLE_TEXT_MODEL = "android_open_ai_simple_text_model"
    }
}
