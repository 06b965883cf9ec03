/*
 * Builds SidlyBillingConfig objects from a GarleroRemoteConfig. create stores the provider, and
 * get resolves it and passes the result to newInstance.
 */
package com.garlero.sidly.ui.buy.compose;

import com.garlero.remoteconfig.GarleroRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SidlyBillingConfig_Factory implements Factory<SidlyBillingConfig> {
  private final Provider<GarleroRemoteConfig> remoteConfigProvider;

  private SidlyBillingConfig_Factory(Provider<GarleroRemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public SidlyBillingConfig get() {
    // A fresh SidlyBillingConfig is made per call, so sharing one instance depends on how this
    // factory is scoped where it is used.
    return newInstance(remoteConfigProvider.get());
  }

  public static SidlyBillingConfig_Factory create(
      Provider<GarleroRemoteConfig> remoteConfigProvider) {
    return new SidlyBillingConfig_Factory(remoteConfigProvider);
  }

  public static SidlyBillingConfig newInstance(GarleroRemoteConfig remoteConfig) {
    return new SidlyBillingConfig(remoteConfig);
  }
}
