/*
 * Supplies the BillingConfig binding by having a BuyModule instance turn a SidlyBillingConfig into
 * that config. The get method resolves the SidlyBillingConfig from its provider on every call and
 * passes it, with the stored module, to the static provideBillingConfig.
 */
package com.garlero.sidly.ui.buy.compose;

import com.garlero.apphudbuy.BillingConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class BuyModule_ProvideBillingConfigFactory implements Factory<BillingConfig> {
  private final BuyModule module;

  private final Provider<SidlyBillingConfig> sidlyBillingConfigProvider;

  private BuyModule_ProvideBillingConfigFactory(BuyModule module,
      Provider<SidlyBillingConfig> sidlyBillingConfigProvider) {
    this.module = module;
    this.sidlyBillingConfigProvider = sidlyBillingConfigProvider;
  }

  @Override
  public BillingConfig get() {
    return provideBillingConfig(module, sidlyBillingConfigProvider.get());
  }

  public static BuyModule_ProvideBillingConfigFactory create(BuyModule module,
      Provider<SidlyBillingConfig> sidlyBillingConfigProvider) {
    return new BuyModule_ProvideBillingConfigFactory(module, sidlyBillingConfigProvider);
  }

  public static BillingConfig provideBillingConfig(BuyModule instance,
      SidlyBillingConfig sidlyBillingConfig) {
    // checkNotNullFromProvides throws if the module method returns null, so a null billing config
    // fails at injection instead of surfacing later where it is used.
    return Preconditions.checkNotNullFromProvides(instance.provideBillingConfig(sidlyBillingConfig));
  }
}
