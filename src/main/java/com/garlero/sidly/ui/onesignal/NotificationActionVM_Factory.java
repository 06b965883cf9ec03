/*
 * Builds NotificationActionVM instances. The factory stores a OneSignalWrapper provider, and each
 * get fetches a wrapper from it and hands it to newInstance, which calls the constructor.
 */
package com.garlero.sidly.ui.onesignal;

import com.garlero.onesignal.OneSignalWrapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationActionVM_Factory implements Factory<NotificationActionVM> {
  private final Provider<OneSignalWrapper> oneSignalWrapperProvider;

  private NotificationActionVM_Factory(Provider<OneSignalWrapper> oneSignalWrapperProvider) {
    this.oneSignalWrapperProvider = oneSignalWrapperProvider;
  }

  @Override
  public NotificationActionVM get() {
    return newInstance(oneSignalWrapperProvider.get());
  }

  public static NotificationActionVM_Factory create(
      Provider<OneSignalWrapper> oneSignalWrapperProvider) {
    // The constructor is private, so create is the entry point. It keeps the provider without
    // calling it, so no wrapper is fetched until get.
    return new NotificationActionVM_Factory(oneSignalWrapperProvider);
  }

  public static NotificationActionVM newInstance(OneSignalWrapper oneSignalWrapper) {
    return new NotificationActionVM(oneSignalWrapper);
  }
}
