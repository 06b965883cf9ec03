/*
 * Creates CreateProjectViewModel instances from four providers: the app, the project DAO, the
 * FilesManager and a ProjectNumberProvider. create only stores the providers without calling them.
 * Each one is resolved only when get runs, in constructor order, before newInstance calls the
 * constructor.
 */
package com.garlero.sidly.ui.create;

import com.garlero.sidly.SidlyApp;
import com.garlero.sidly.data.ProjectDao;
import com.ixnerex.commonandroid.content.ProjectNumberProvider;
import com.ixnerex.fontly.data.FilesManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateProjectViewModel_Factory implements Factory<CreateProjectViewModel> {
  private final Provider<SidlyApp> appProvider;

  private final Provider<ProjectDao> daoProvider;

  private final Provider<FilesManager> manProvider;

  private final Provider<ProjectNumberProvider> projectNumberProvider;

  private CreateProjectViewModel_Factory(Provider<SidlyApp> appProvider,
      Provider<ProjectDao> daoProvider, Provider<FilesManager> manProvider,
      Provider<ProjectNumberProvider> projectNumberProvider) {
    this.appProvider = appProvider;
    this.daoProvider = daoProvider;
    this.manProvider = manProvider;
    this.projectNumberProvider = projectNumberProvider;
  }

  @Override
  public CreateProjectViewModel get() {
    // Every get call asks each provider afresh, so whether the view model shares one DAO or
    // FilesManager with other objects depends on how those providers are scoped, not on this
    // factory.
    return newInstance(appProvider.get(), daoProvider.get(), manProvider.get(), projectNumberProvider.get());
  }

  public static CreateProjectViewModel_Factory create(Provider<SidlyApp> appProvider,
      Provider<ProjectDao> daoProvider, Provider<FilesManager> manProvider,
      Provider<ProjectNumberProvider> projectNumberProvider) {
    return new CreateProjectViewModel_Factory(appProvider, daoProvider, manProvider, projectNumberProvider);
  }

  public static CreateProjectViewModel newInstance(SidlyApp app, ProjectDao dao, FilesManager man,
      ProjectNumberProvider projectNumberProvider) {
    return new CreateProjectViewModel(app, dao, man, projectNumberProvider);
  }
}
