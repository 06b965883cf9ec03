/*
 * Builds SidlyAdsConfig objects from a RemoteConfigImpl. create stores the provider, and get
 * resolves it and calls newInstance.
 */
package com.garlero.sidly.ui.buy.compose;

import com.garlero.sidly.common.RemoteConfigImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SidlyAdsConfig_Factory implements Factory<SidlyAdsConfig> {
  private final Provider<RemoteConfigImpl> remoteConfigProvider;

  private SidlyAdsConfig_Factory(Provider<RemoteConfigImpl> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public SidlyAdsConfig get() {
    // Each call makes a new SidlyAdsConfig; the remote config it wraps is whatever the provider
    // returns at that moment.
    return newInstance(remoteConfigProvider.get());
  }

  public static SidlyAdsConfig_Factory create(Provider<RemoteConfigImpl> remoteConfigProvider) {
    return new SidlyAdsConfig_Factory(remoteConfigProvider);
  }

  public static SidlyAdsConfig newInstance(RemoteConfigImpl remoteConfig) {
    return new SidlyAdsConfig(remoteConfig);
  }
}
