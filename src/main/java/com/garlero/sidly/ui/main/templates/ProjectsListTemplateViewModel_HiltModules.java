/*
 * Registers ProjectsListTemplateViewModel with Dagger under one lazy class key in two maps.
 * KeyModule contributes a constant true entry, and BindsModule maps the same key to the view model
 * as a ViewModel.
 */
package com.garlero.sidly.ui.main.templates;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProjectsListTemplateViewModel_HiltModules {
  private ProjectsListTemplateViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProjectsListTemplateViewModel.class)
    public static boolean provide() {
      // Always true, so the entry carries nothing beyond its key.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProjectsListTemplateViewModel.class)
    public abstract ViewModel binds(ProjectsListTemplateViewModel vm);
  }
}
