/*
 * Registers NotificationActionVM with Dagger under one lazy class key in two maps. KeyModule adds
 * a constant true entry, and BindsModule maps the same key to the view model as a ViewModel.
 */
package com.garlero.sidly.ui.onesignal;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NotificationActionVM_HiltModules {
  private NotificationActionVM_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NotificationActionVM.class)
    public static boolean provide() {
      // Constant value, so only the key distinguishes this entry.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NotificationActionVM.class)
    public abstract ViewModel binds(NotificationActionVM vm);
  }
}
