/*
 * Singleton Dagger factory for the AppsVm key string. create() returns one shared instance held
 * lazily in InstanceHolder, and get() delegates to KeyModule.provide(), with
 * checkNotNullFromProvides failing if provide() returns null.
 */
package com.garlero.settings.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppsVm_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AppsVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AppsVm_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AppsVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppsVm_HiltModules_KeyModule_ProvideFactory();
  }
}
