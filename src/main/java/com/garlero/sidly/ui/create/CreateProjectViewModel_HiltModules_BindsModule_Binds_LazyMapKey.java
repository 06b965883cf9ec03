/*
 * Holds the class name string that serves as the lazy key for the binds map entry.
 */
package com.garlero.sidly.ui.create;

public final class CreateProjectViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garlero.sidly.ui.create.CreateProjectViewModel";

  static CreateProjectViewModel keepFieldType;
}
