/*
 * Supplies KeyModule's boolean entry as a Factory. get boxes the result of provide, which
 * delegates to KeyModule.provide, and create returns a single shared instance.
 */
package com.garlero.sidly.ui.onesignal;

import dagger.internal.Factory;

public final class NotificationActionVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NotificationActionVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NotificationActionVM_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creating the shared instance until create first runs.
   */
  private static final class InstanceHolder {
    static final NotificationActionVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotificationActionVM_HiltModules_KeyModule_ProvideFactory();
  }
}
