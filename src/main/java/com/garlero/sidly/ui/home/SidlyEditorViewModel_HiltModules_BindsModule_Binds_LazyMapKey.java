/*
 * Holds the class name string that serves as the lazy key for the binds map entry.
 */
package com.garlero.sidly.ui.home;

public final class SidlyEditorViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garlero.sidly.ui.home.SidlyEditorViewModel";

  static SidlyEditorViewModel keepFieldType;
}
