/*
 * Pairs KeyModule's lazy class key with the NotificationActionVM class name as a string.
 */
package com.garlero.sidly.ui.onesignal;

public final class NotificationActionVM_HiltModules_KeyModule_Provide_LazyMapKey {
  static NotificationActionVM keepFieldType;

  public static String lazyClassKeyName = "com.garlero.sidly.ui.onesignal.NotificationActionVM";
}
