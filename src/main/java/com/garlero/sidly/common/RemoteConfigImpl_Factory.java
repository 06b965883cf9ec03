/*
 * Supplies RemoteConfigImpl objects through Dagger's Factory interface. One shared factory
 * instance builds a new, argument-free RemoteConfigImpl on every get call.
 */
package com.garlero.sidly.common;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RemoteConfigImpl_Factory implements Factory<RemoteConfigImpl> {
  @Override
  public RemoteConfigImpl get() {
    return newInstance();
  }

  public static RemoteConfigImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RemoteConfigImpl newInstance() {
    return new RemoteConfigImpl();
  }

  // Holder class delays building the shared factory until create() first reads INSTANCE. Class
  // initialization runs once, so every caller sees the same instance.
  private static final class InstanceHolder {
    private static final RemoteConfigImpl_Factory INSTANCE = new RemoteConfigImpl_Factory();
  }
}
