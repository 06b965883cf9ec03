/*
 * Registers ProjectsViewModel in two Dagger maps under the same lazy class key. KeyModule
 * contributes a constant true entry, and BindsModule maps that key to the view model as a
 * ViewModel.
 */
package com.garlero.sidly.ui.main.projects;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProjectsViewModel_HiltModules {
  /**
   * The class only groups the two nested modules, and the private constructor keeps it from being
   * instantiated elsewhere.
   */
  private ProjectsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProjectsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProjectsViewModel.class)
    public abstract ViewModel binds(ProjectsViewModel vm);
  }
}
