/*
 * Dagger factory that creates AppInfoLocalStorage from a provided Android Context. Each get()
 * resolves the Context provider and constructs a new storage object, and create() wraps a provider
 * in a factory.
 */
package com.garlero.settings.data.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppInfoLocalStorage_Factory implements Factory<AppInfoLocalStorage> {
  private final Provider<Context> contextProvider;

  public AppInfoLocalStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppInfoLocalStorage get() {
    return newInstance(contextProvider.get());
  }

  public static AppInfoLocalStorage_Factory create(Provider<Context> contextProvider) {
    return new AppInfoLocalStorage_Factory(contextProvider);
  }

  public static AppInfoLocalStorage newInstance(Context context) {
    return new AppInfoLocalStorage(context);
  }
}
