/*
 * Supplies KeyModule's boolean map entry as a Factory. get boxes the result of provide, which
 * delegates to KeyModule.provide, and create hands out one shared instance.
 */
package com.garlero.sidly.ui.main.templates;

import dagger.internal.Factory;

public final class ProjectsListTemplateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProjectsListTemplateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProjectsListTemplateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building the shared instance until create first touches it.
   */
  private static final class InstanceHolder {
    static final ProjectsListTemplateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProjectsListTemplateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
