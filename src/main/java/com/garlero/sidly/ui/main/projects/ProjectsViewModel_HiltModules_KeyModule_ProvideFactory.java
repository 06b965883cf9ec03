/*
 * Supplies a Boolean value from ProjectsViewModel_HiltModules.KeyModule.provide() through Dagger's
 * Factory interface, using one shared instance that holds no state.
 */
package com.garlero.sidly.ui.main.projects;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProjectsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result, so each get() call runs the module method again.
    return provide();
  }

  public static ProjectsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The nested holder class is initialised by the JVM only once, on first use, so every caller
    // gets the same instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Throws if the module returns null, before the value is unboxed to boolean.
    return Preconditions.checkNotNullFromProvides(ProjectsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ProjectsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProjectsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
