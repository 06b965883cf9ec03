/*
 * Fills four fields on an already-constructed SidlyApp from providers given to create. Nothing is
 * fetched when the injector is built. injectMembers later calls get on each provider once and
 * writes each result through a static setter that assigns the field directly. The setters can also
 * be used on their own to place a specific instance into the application object.
 */
package com.garlero.sidly;

import com.garlero.apphudbuy.apphudwrapper.ApphudWrapper;
import com.garlero.engine.EventLogger;
import com.garlero.onesignal.OneSignalWrapper;
import com.garlero.sidly.common.RemoteConfig;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SidlyApp_MembersInjector implements MembersInjector<SidlyApp> {
  // The providers are kept unresolved, so building the injector does not construct any of the four
  // dependencies. They come into existence only when injectMembers calls get.
  private final Provider<RemoteConfig> remoteConfigProvider;

  // The provider and setter are named after the target field, renderEventLogger, while the bound
  // type is the plain EventLogger.
  private final Provider<EventLogger> renderEventLoggerProvider;

  private final Provider<ApphudWrapper> apphudWrapperProvider;

  private final Provider<OneSignalWrapper> oneSignalWrapperProvider;

  private SidlyApp_MembersInjector(Provider<RemoteConfig> remoteConfigProvider,
      Provider<EventLogger> renderEventLoggerProvider,
      Provider<ApphudWrapper> apphudWrapperProvider,
      Provider<OneSignalWrapper> oneSignalWrapperProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.renderEventLoggerProvider = renderEventLoggerProvider;
    this.apphudWrapperProvider = apphudWrapperProvider;
    this.oneSignalWrapperProvider = oneSignalWrapperProvider;
  }

  @Override
  public void injectMembers(SidlyApp instance) {
    // The get calls run in this fixed order. If a provider constructs its object on first use,
    // this order decides which of the four is built first. If one get throws, the fields after it
    // stay unset.
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectRenderEventLogger(instance, renderEventLoggerProvider.get());
    injectApphudWrapper(instance, apphudWrapperProvider.get());
    injectOneSignalWrapper(instance, oneSignalWrapperProvider.get());
  }

  // create only captures the four providers, without calling any of them. A caller can therefore
  // build the injector early and inject later, once the bindings behind the providers are ready.
  public static MembersInjector<SidlyApp> create(Provider<RemoteConfig> remoteConfigProvider,
      Provider<EventLogger> renderEventLoggerProvider,
      Provider<ApphudWrapper> apphudWrapperProvider,
      Provider<OneSignalWrapper> oneSignalWrapperProvider) {
    return new SidlyApp_MembersInjector(remoteConfigProvider, renderEventLoggerProvider, apphudWrapperProvider, oneSignalWrapperProvider);
  }

  public static void injectRemoteConfig(SidlyApp instance, RemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectRenderEventLogger(SidlyApp instance, EventLogger renderEventLogger) {
    instance.renderEventLogger = renderEventLogger;
  }

  public static void injectApphudWrapper(SidlyApp instance, ApphudWrapper apphudWrapper) {
    instance.apphudWrapper = apphudWrapper;
  }

  public static void injectOneSignalWrapper(SidlyApp instance, OneSignalWrapper oneSignalWrapper) {
    instance.oneSignalWrapper = oneSignalWrapper;
  }
}
