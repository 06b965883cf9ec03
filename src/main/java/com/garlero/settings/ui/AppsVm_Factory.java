/*
 * Dagger factory for the AppsVm view model: get() resolves GetAppsInfoUseCase from its provider
 * and constructs a new AppsVm on each call, while newInstance builds one from a use case already
 * obtained.
 */
package com.garlero.settings.ui;

import com.garlero.settings.data.GetAppsInfoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppsVm_Factory implements Factory<AppsVm> {
  private final Provider<GetAppsInfoUseCase> getAppsProvider;

  public AppsVm_Factory(Provider<GetAppsInfoUseCase> getAppsProvider) {
    this.getAppsProvider = getAppsProvider;
  }

  @Override
  public AppsVm get() {
    return newInstance(getAppsProvider.get());
  }

  public static AppsVm_Factory create(Provider<GetAppsInfoUseCase> getAppsProvider) {
    return new AppsVm_Factory(getAppsProvider);
  }

  public static AppsVm newInstance(GetAppsInfoUseCase getApps) {
    return new AppsVm(getApps);
  }
}
