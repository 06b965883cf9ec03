/*
 * Holds the class name string that serves as the lazy key for the KeyModule map entry.
 */
package com.garlero.sidly.ui.home;

public final class SidlyEditorViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.garlero.sidly.ui.home.SidlyEditorViewModel";

  static SidlyEditorViewModel keepFieldType;
}
