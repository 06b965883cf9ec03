/*
 * Registers SidlyEditorViewModel in Hilt's view model maps. BindsModule adds the instance to a
 * ViewModel map, and KeyModule adds a true flag under the same lazily named class key.
 */
package com.garlero.sidly.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SidlyEditorViewModel_HiltModules {
  private SidlyEditorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SidlyEditorViewModel.class)
    public abstract ViewModel binds(SidlyEditorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SidlyEditorViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
