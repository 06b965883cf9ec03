/*
 * Supplies the FreeFeatureUsageConfig binding by having a BuyModule instance turn a SidlyAdsConfig
 * into that config. The get method fetches a SidlyAdsConfig from its provider on each call and
 * hands it, with the stored module, to the static provideAdsConfig.
 */
package com.garlero.sidly.ui.buy.compose;

import com.garlero.apphudbuy.FreeFeatureUsageConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class BuyModule_ProvideAdsConfigFactory implements Factory<FreeFeatureUsageConfig> {
  private final BuyModule module;

  private final Provider<SidlyAdsConfig> sidlyAdsConfigProvider;

  private BuyModule_ProvideAdsConfigFactory(BuyModule module,
      Provider<SidlyAdsConfig> sidlyAdsConfigProvider) {
    this.module = module;
    this.sidlyAdsConfigProvider = sidlyAdsConfigProvider;
  }

  @Override
  public FreeFeatureUsageConfig get() {
    return provideAdsConfig(module, sidlyAdsConfigProvider.get());
  }

  public static BuyModule_ProvideAdsConfigFactory create(BuyModule module,
      Provider<SidlyAdsConfig> sidlyAdsConfigProvider) {
    return new BuyModule_ProvideAdsConfigFactory(module, sidlyAdsConfigProvider);
  }

  public static FreeFeatureUsageConfig provideAdsConfig(BuyModule instance,
      SidlyAdsConfig sidlyAdsConfig) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing config fails
    // here at injection rather than later where it is used.
    return Preconditions.checkNotNullFromProvides(instance.provideAdsConfig(sidlyAdsConfig));
  }
}
