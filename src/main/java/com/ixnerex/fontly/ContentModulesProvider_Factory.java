/*
 * Builds ContentModulesProvider objects for Dagger. create() stores two providers; each get()
 * reads a FiltersProvider and an application Context from them and passes both to newInstance, so
 * every call returns a new object.
 */
package com.ixnerex.fontly;

import android.content.Context;

import com.garlero.engine.filters.FiltersProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContentModulesProvider_Factory implements Factory<ContentModulesProvider> {
  private final Provider<FiltersProvider> filtersProvider;

  private final Provider<Context> appContextProvider;

  // Private, so create() is the only way to build this factory.
  private ContentModulesProvider_Factory(Provider<FiltersProvider> filtersProvider,
      Provider<Context> appContextProvider) {
    this.filtersProvider = filtersProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ContentModulesProvider get() {
    // Arguments follow the constructor's order: filters first, then context.
    return newInstance(filtersProvider.get(), appContextProvider.get());
  }

  public static ContentModulesProvider_Factory create(
      Provider<FiltersProvider> filtersProvider, Provider<Context> appContextProvider) {
    return new ContentModulesProvider_Factory(filtersProvider, appContextProvider);
  }

  public static ContentModulesProvider newInstance(FiltersProvider filtersProvider,
      Context appContext) {
    return new ContentModulesProvider(filtersProvider, appContext);
  }
}
