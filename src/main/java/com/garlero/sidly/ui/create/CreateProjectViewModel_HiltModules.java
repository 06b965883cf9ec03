/*
 * Registers CreateProjectViewModel in Hilt's view model maps. BindsModule adds the instance to a
 * ViewModel map, and KeyModule adds a true flag to a matching map, both keyed lazily by the class.
 */
package com.garlero.sidly.ui.create;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateProjectViewModel_HiltModules {
  private CreateProjectViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateProjectViewModel.class)
    public abstract ViewModel binds(CreateProjectViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateProjectViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
