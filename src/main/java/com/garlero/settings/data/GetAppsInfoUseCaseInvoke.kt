/*
 * Builds the list of other apps' info for a channel-backed flow, sending a snapshot as entries are
 * added. Each config item is matched in cached storage by package name and version; on a miss,
 * link info is fetched and passed, with the shared list and producer scope, to loadAppDetails on
 * the IO dispatcher.
 */
package com.garlero.settings.data

import android.util.Log
import com.garlero.settings.model.SettingAppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

internal suspend fun ProducerScope<List<SettingAppInfo>>.fetchAppsInfo(
    config: AppsRemoteConfig,
    useCase: GetAppsInfoUseCase
) {
    val list = mutableListOf<SettingAppInfo>()
    // Emit the empty list right away so collectors get an initial state
    trySend(ArrayList(list))

    // Skip the app that is currently running
    val appsUntrusted = config.apps.filter { it.packageName != useCase.context.packageName }

    appsUntrusted.forEach { appItem ->
        var storageItem = useCase.storage.items.firstOrNull()?.find { storageItem ->
            storageItem.packageName == appItem.packageName
                    && storageItem.version == appItem.version
        }
        if (storageItem != null) {
            Log.d("GetAppsInfoUseCase", "found storage item " + storageItem.packageName)
            list.add(storageItem)
            // A copy is sent so later additions do not alter the emitted snapshot.
            trySend(ArrayList(list))
        } else {
            Log.d(
                "GetAppsInfoUseCase",
                "not found storage item ${appItem.packageName} with version ${appItem.version}"
            )
            // Any fetch exception yields null, so that app is skipped and the loop moves on.
            val info = try {
                useCase.repo.getLinkInfo(useCase.url + appItem.packageName)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            info?.let {
                withContext(Dispatchers.IO) {
                    loadAppDetails(
                        info = it,
                        appItem = appItem,
                        useCase = useCase,
                        list = list,
                        producerScope = this@fetchAppsInfo
                    )
                }
            }
        }
    }
}
