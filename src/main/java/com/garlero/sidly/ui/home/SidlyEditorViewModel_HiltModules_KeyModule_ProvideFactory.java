/*
 * Serves the KeyModule flag for SidlyEditorViewModel through a single shared factory. create
 * always returns the one InstanceHolder instance, and get boxes the true value from
 * KeyModule.provide.
 */
package com.garlero.sidly.ui.home;

import dagger.internal.Factory;

public final class SidlyEditorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SidlyEditorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SidlyEditorViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SidlyEditorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SidlyEditorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
