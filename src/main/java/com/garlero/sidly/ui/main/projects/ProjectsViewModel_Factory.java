/*
 * Builds ProjectsViewModel instances for Dagger: get pulls a ProjectDao from the held provider on
 * each call and passes it to newInstance, so every call yields a new view model.
 */
package com.garlero.sidly.ui.main.projects;

import com.garlero.sidly.data.ProjectDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProjectsViewModel_Factory implements Factory<ProjectsViewModel> {
  private final Provider<ProjectDao> daoProvider;

  private ProjectsViewModel_Factory(Provider<ProjectDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public ProjectsViewModel get() {
    return newInstance(daoProvider.get());
  }

  /**
   * The constructor is private, so create is the only way to obtain this factory.
   */
  public static ProjectsViewModel_Factory create(Provider<ProjectDao> daoProvider) {
    return new ProjectsViewModel_Factory(daoProvider);
  }

  public static ProjectsViewModel newInstance(ProjectDao dao) {
    return new ProjectsViewModel(dao);
  }
}
