/*
 * Pairs KeyModule's lazy class key with the ProjectsViewModel class name as a string.
 */
package com.garlero.sidly.ui.main.projects;

public final class ProjectsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProjectsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garlero.sidly.ui.main.projects.ProjectsViewModel";
}
