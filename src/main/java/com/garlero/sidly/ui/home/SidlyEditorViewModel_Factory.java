/*
 * Supplies SidlyEditorViewModel instances by resolving eleven dependencies on each get call: the
 * app, the project DAO, the file and music file managers, an app-wide CoroutineScope, a song
 * lookup use case, resource and sticker loaders, a Coil ImageLoader, the sticker content repo and
 * the content modules provider. create only stores the providers, and nothing is resolved until
 * get hands every value to newInstance in constructor order.
 */
package com.garlero.sidly.ui.home;

import coil.ImageLoader;

import com.garlero.engine.scene.ResourceDrawableLoader;
import com.garlero.engine.scene.sticker.StickerLoader;
import com.garlero.music.data.MusicFilesManager;
import com.garlero.music.domain.usecase.GetSongByIdUseCase;
import com.garlero.sidly.SidlyApp;
import com.garlero.sidly.data.ProjectDao;
import com.garlero.staticsticker.core.repo.StickerContentRepo;
import com.ixnerex.fontly.ContentModulesProvider;
import com.ixnerex.fontly.data.FilesManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SidlyEditorViewModel_Factory implements Factory<SidlyEditorViewModel> {
  private final Provider<SidlyApp> appProvider;

  private final Provider<ProjectDao> daoProvider;

  private final Provider<FilesManager> filesManProvider;

  /**
   * The scope arrives through a provider like any other dependency. This factory neither creates
   * nor cancels it, so its lifetime is set wherever the CoroutineScope binding is declared.
   */
  private final Provider<CoroutineScope> appScopeProvider;

  private final Provider<GetSongByIdUseCase> getSongByIdUseCaseProvider;

  private final Provider<ResourceDrawableLoader> resourceDrawableLoaderProvider;

  private final Provider<MusicFilesManager> musicFilesManagerProvider;

  /**
   * The field name differs from its StickerLoader type. It is passed as the eighth constructor
   * argument, between the music files manager and the image loader.
   */
  private final Provider<StickerLoader> uriCollageImagesLoaderProvider;

  private final Provider<ImageLoader> loaderProvider;

  private final Provider<StickerContentRepo> contentRepoProvider;

  private final Provider<ContentModulesProvider> contentModulesProvider;

  /**
   * The constructor is private, so instances come only through create. It keeps the providers
   * unresolved, which lets each dependency be built later, or never if get is not called.
   */
  private SidlyEditorViewModel_Factory(Provider<SidlyApp> appProvider,
      Provider<ProjectDao> daoProvider, Provider<FilesManager> filesManProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<GetSongByIdUseCase> getSongByIdUseCaseProvider,
      Provider<ResourceDrawableLoader> resourceDrawableLoaderProvider,
      Provider<MusicFilesManager> musicFilesManagerProvider,
      Provider<StickerLoader> uriCollageImagesLoaderProvider, Provider<ImageLoader> loaderProvider,
      Provider<StickerContentRepo> contentRepoProvider,
      Provider<ContentModulesProvider> contentModulesProvider) {
    this.appProvider = appProvider;
    this.daoProvider = daoProvider;
    this.filesManProvider = filesManProvider;
    this.appScopeProvider = appScopeProvider;
    this.getSongByIdUseCaseProvider = getSongByIdUseCaseProvider;
    this.resourceDrawableLoaderProvider = resourceDrawableLoaderProvider;
    this.musicFilesManagerProvider = musicFilesManagerProvider;
    this.uriCollageImagesLoaderProvider = uriCollageImagesLoaderProvider;
    this.loaderProvider = loaderProvider;
    this.contentRepoProvider = contentRepoProvider;
    this.contentModulesProvider = contentModulesProvider;
  }

  @Override
  public SidlyEditorViewModel get() {
    // Providers are called left to right in argument order, so one dependency is built before the
    // next. A provider that throws stops the view model from being created at all.
    return newInstance(appProvider.get(), daoProvider.get(), filesManProvider.get(), appScopeProvider.get(), getSongByIdUseCaseProvider.get(), resourceDrawableLoaderProvider.get(), musicFilesManagerProvider.get(), uriCollageImagesLoaderProvider.get(), loaderProvider.get(), contentRepoProvider.get(), contentModulesProvider.get());
  }

  public static SidlyEditorViewModel_Factory create(Provider<SidlyApp> appProvider,
      Provider<ProjectDao> daoProvider, Provider<FilesManager> filesManProvider,
      Provider<CoroutineScope> appScopeProvider,
      Provider<GetSongByIdUseCase> getSongByIdUseCaseProvider,
      Provider<ResourceDrawableLoader> resourceDrawableLoaderProvider,
      Provider<MusicFilesManager> musicFilesManagerProvider,
      Provider<StickerLoader> uriCollageImagesLoaderProvider, Provider<ImageLoader> loaderProvider,
      Provider<StickerContentRepo> contentRepoProvider,
      Provider<ContentModulesProvider> contentModulesProvider) {
    return new SidlyEditorViewModel_Factory(appProvider, daoProvider, filesManProvider, appScopeProvider, getSongByIdUseCaseProvider, resourceDrawableLoaderProvider, musicFilesManagerProvider, uriCollageImagesLoaderProvider, loaderProvider, contentRepoProvider, contentModulesProvider);
  }

  /**
   * Lets callers build the view model from values they already hold, skipping the providers. get
   * goes through it too, so both paths reach the same constructor call.
   */
  public static SidlyEditorViewModel newInstance(SidlyApp app, ProjectDao dao,
      FilesManager filesMan, CoroutineScope appScope, GetSongByIdUseCase getSongByIdUseCase,
      ResourceDrawableLoader resourceDrawableLoader, MusicFilesManager musicFilesManager,
      StickerLoader uriCollageImagesLoader, ImageLoader loader, StickerContentRepo contentRepo,
      ContentModulesProvider contentModulesProvider) {
    return new SidlyEditorViewModel(app, dao, filesMan, appScope, getSongByIdUseCase, resourceDrawableLoader, musicFilesManager, uriCollageImagesLoader, loader, contentRepo, contentModulesProvider);
  }
}
