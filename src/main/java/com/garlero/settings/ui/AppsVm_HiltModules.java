/*
 * Hilt modules that register AppsVm: BindsModule puts it into the ViewModel map, and KeyModule
 * adds the matching class-name key to a string set.
 */
package com.garlero.settings.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AppsVm_HiltModules {
  private AppsVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must equal the string KeyModule provides, so the two entries stay in sync.
     */
    @Binds
    @IntoMap
    @StringKey("com.garlero.settings.ui.AppsVm")
    public abstract ViewModel binds(AppsVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.garlero.settings.ui.AppsVm";
    }
  }
}
