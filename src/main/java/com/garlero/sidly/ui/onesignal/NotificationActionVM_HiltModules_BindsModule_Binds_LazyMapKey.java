/*
 * Pairs BindsModule's lazy class key with the NotificationActionVM class name as a string.
 */
package com.garlero.sidly.ui.onesignal;

public final class NotificationActionVM_HiltModules_BindsModule_Binds_LazyMapKey {
  static NotificationActionVM keepFieldType;

  public static String lazyClassKeyName = "com.garlero.sidly.ui.onesignal.NotificationActionVM";
}
