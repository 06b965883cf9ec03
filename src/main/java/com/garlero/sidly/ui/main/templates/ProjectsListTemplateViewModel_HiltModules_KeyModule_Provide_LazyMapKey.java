/*
 * Pairs KeyModule's lazy class key with the ProjectsListTemplateViewModel class name as a string.
 */
package com.garlero.sidly.ui.main.templates;

public final class ProjectsListTemplateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProjectsListTemplateViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel";
}
