/*
 * Builds GetAppsInfoUseCase instances for Dagger from four providers: the link preview repo, local
 * app-info storage, an Android Context and remote config. The constructor only stores the
 * providers. Each get() call pulls a value from every provider and passes them to newInstance, so
 * every call constructs a new use case. create() is the static entry point used for wiring, and
 * newInstance lets callers build the use case directly from arguments they already hold.
 */
package com.garlero.settings.data;

import android.content.Context;

import com.garlero.remoteconfig.GarleroRemoteConfig;
import com.garlero.settings.data.storage.AppInfoLocalStorage;
import com.ixnerex.linkpreview.core.repo.LinkPreviewRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAppsInfoUseCase_Factory implements Factory<GetAppsInfoUseCase> {
  private final Provider<LinkPreviewRepo> repoProvider;

  private final Provider<AppInfoLocalStorage> storageProvider;

  private final Provider<Context> contextProvider;

  private final Provider<GarleroRemoteConfig> remoteConfigProvider;

  public GetAppsInfoUseCase_Factory(Provider<LinkPreviewRepo> repoProvider,
      Provider<AppInfoLocalStorage> storageProvider, Provider<Context> contextProvider,
      Provider<GarleroRemoteConfig> remoteConfigProvider) {
    this.repoProvider = repoProvider;
    this.storageProvider = storageProvider;
    this.contextProvider = contextProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public GetAppsInfoUseCase get() {
    // The argument order must match the GetAppsInfoUseCase constructor: repo, storage, context,
    // then remote config.
    return newInstance(repoProvider.get(), storageProvider.get(), contextProvider.get(), remoteConfigProvider.get());
  }

  public static GetAppsInfoUseCase_Factory create(Provider<LinkPreviewRepo> repoProvider,
      Provider<AppInfoLocalStorage> storageProvider, Provider<Context> contextProvider,
      Provider<GarleroRemoteConfig> remoteConfigProvider) {
    return new GetAppsInfoUseCase_Factory(repoProvider, storageProvider, contextProvider, remoteConfigProvider);
  }

  public static GetAppsInfoUseCase newInstance(LinkPreviewRepo repo,
      AppInfoLocalStorage storage, Context context, GarleroRemoteConfig remoteConfig) {
    return new GetAppsInfoUseCase(repo, storage, context, remoteConfig);
  }
}
