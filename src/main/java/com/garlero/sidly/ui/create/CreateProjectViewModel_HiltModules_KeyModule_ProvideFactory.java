/*
 * Serves the KeyModule flag for CreateProjectViewModel through one shared factory. create always
 * returns the single instance held in InstanceHolder, and get boxes the true value that
 * KeyModule.provide returns.
 */
package com.garlero.sidly.ui.create;

import dagger.internal.Factory;

public final class CreateProjectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateProjectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateProjectViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CreateProjectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateProjectViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
