/*
 * Streams the list of the maker's other apps for the settings: the remote "our_apps_config" list,
 * less this app, each app's details from the cache or else from a link preview of its store page.
 */
package com.garlero.settings.data

import android.content.Context
import com.garlero.remoteconfig.GarleroRemoteConfig
import com.garlero.settings.data.storage.AppInfoLocalStorage
import com.garlero.settings.model.SettingAppInfo
import com.ixnerex.linkpreview.core.model.LinkInfo
import com.ixnerex.linkpreview.core.repo.LinkPreviewRepo
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first

class GetAppsInfoUseCase @Inject constructor(
    val repo: LinkPreviewRepo,
    val storage: AppInfoLocalStorage,
    @ApplicationContext val context: Context,
    private val remoteConfig: GarleroRemoteConfig,
) {
    /** Store page of an app; the package name is appended. */
    val url = "https://play.google.com/store/apps/details?id="

    operator fun invoke(): Flow<List<SettingAppInfo>> = channelFlow {
        val config = storage.json.decodeFromString<AppsRemoteConfig>(remoteConfig.getOurAppsConfig().first())
        fetchAppsInfo(config, this@GetAppsInfoUseCase)
    }
}

/** Caches the fetched details and sends the grown list. */
internal suspend fun loadAppDetails(
    info: LinkInfo,
    appItem: RemoteConfigAppItem,
    useCase: GetAppsInfoUseCase,
    list: MutableList<SettingAppInfo>,
    producerScope: ProducerScope<List<SettingAppInfo>>,
) {
    val item = SettingAppInfo(appItem.packageName, appItem.version, info.title ?: appItem.packageName, info.description, info.image)
    useCase.storage.save(item)
    list.add(item)
    producerScope.trySend(ArrayList(list))
}
