/*
 * Builds ProjectsListTemplateViewModel instances from three providers: the app, a FilesManager and
 * a GetFontsUseCase. create stores the providers without calling them, and each get asks all three
 * for values.
 */
package com.garlero.sidly.ui.main.templates;

import com.garlero.sidly.SidlyApp;
import com.garlero.sidly.domain.usecase.GetFontsUseCase;
import com.ixnerex.fontly.data.FilesManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProjectsListTemplateViewModel_Factory implements Factory<ProjectsListTemplateViewModel> {
  private final Provider<SidlyApp> appProvider;

  private final Provider<FilesManager> fileManagerProvider;

  private final Provider<GetFontsUseCase> getFontsProvider;

  private ProjectsListTemplateViewModel_Factory(Provider<SidlyApp> appProvider,
      Provider<FilesManager> fileManagerProvider, Provider<GetFontsUseCase> getFontsProvider) {
    this.appProvider = appProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.getFontsProvider = getFontsProvider;
  }

  @Override
  public ProjectsListTemplateViewModel get() {
    // The providers are read in constructor order: app, file manager, then fonts. Each get asks
    // all three again, so whether the objects are shared or fresh is decided by the providers, not
    // here.
    return newInstance(appProvider.get(), fileManagerProvider.get(), getFontsProvider.get());
  }

  public static ProjectsListTemplateViewModel_Factory create(Provider<SidlyApp> appProvider,
      Provider<FilesManager> fileManagerProvider, Provider<GetFontsUseCase> getFontsProvider) {
    return new ProjectsListTemplateViewModel_Factory(appProvider, fileManagerProvider, getFontsProvider);
  }

  /**
   * newInstance skips the providers, for callers that already hold the three dependencies.
   */
  public static ProjectsListTemplateViewModel newInstance(SidlyApp app, FilesManager fileManager,
      GetFontsUseCase getFonts) {
    return new ProjectsListTemplateViewModel(app, fileManager, getFonts);
  }
}
