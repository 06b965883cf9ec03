/*
 * Wires the whole application's dependency graph for Hilt. A Builder collects module instances,
 * and SingletonCImpl holds the app-wide providers. Nested component classes for retained
 * activities, activities, fragments, views, services and ViewModels sit below it, and each child
 * keeps references to its ancestors so it can reach their providers. Objects are built on demand
 * by SwitchingProvider classes that branch on an integer id. Providers wrapped in DoubleCheck
 * return one cached instance per component, while bare providers and helper methods build a new
 * object on every call. All provider fields are assigned inside constructors before any get() can
 * run, and each id, its provider field and its switch case must describe the same binding.
 */
package com.garlero.sidly;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import coil.ImageLoader;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.garlero.apphudbuy.ApphudBillingViewModel;
import com.garlero.apphudbuy.ApphudBillingViewModel_HiltModules;
import com.garlero.apphudbuy.ApphudBillingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.apphudbuy.ApphudBillingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.apphudbuy.BillingConfig;
import com.garlero.apphudbuy.BuyNowModule;
import com.garlero.apphudbuy.BuyNowModule_GetConverterFactory;
import com.garlero.apphudbuy.BuyNowModule_GetWrapperFactory;
import com.garlero.apphudbuy.BuyNowRequestPremiumContentVM;
import com.garlero.apphudbuy.BuyNowRequestPremiumContentVM_HiltModules;
import com.garlero.apphudbuy.BuyNowRequestPremiumContentVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.apphudbuy.BuyNowRequestPremiumContentVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.apphudbuy.ConsentVM;
import com.garlero.apphudbuy.ConsentVM_HiltModules;
import com.garlero.apphudbuy.ConsentVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.apphudbuy.ConsentVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.apphudbuy.FreeDownloadVM;
import com.garlero.apphudbuy.FreeDownloadVM_HiltModules;
import com.garlero.apphudbuy.FreeDownloadVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.apphudbuy.FreeDownloadVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.apphudbuy.FreeFeatureUsageConfig;
import com.garlero.apphudbuy.apphudwrapper.ApphudWrapper;
import com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl;
import com.garlero.apphudbuy.domain.converter.ApphudPaywalltoPayWallDataConverter;
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl;
import com.garlero.apphudbuy.rateus.RateUsTrigger;
import com.garlero.apphudbuy.rateus.RateUsVM;
import com.garlero.apphudbuy.rateus.RateUsVM_HiltModules;
import com.garlero.apphudbuy.rateus.RateUsVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.apphudbuy.rateus.RateUsVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.chooselogo.LogoChooseVM;
import com.garlero.chooselogo.LogoChooseVM_HiltModules;
import com.garlero.chooselogo.LogoChooseVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.chooselogo.LogoChooseVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.chooselogo.compose.ShareLogoVM;
import com.garlero.chooselogo.compose.ShareLogoVM_HiltModules;
import com.garlero.chooselogo.compose.ShareLogoVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.chooselogo.compose.ShareLogoVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.chooselogo.fragments.LogoChooseFragment;
import com.garlero.choosemedia.ChooseMediaSettingsRepo;
import com.garlero.choosemedia.ChooseMediaVM;
import com.garlero.choosemedia.ChooseMediaVM_HiltModules;
import com.garlero.choosemedia.ChooseMediaVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.choosemedia.ChooseMediaVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.choosemedia.data.MediaFilesManager;
import com.garlero.choosemedia.gallery.GalleryVM;
import com.garlero.choosemedia.gallery.GalleryVM_HiltModules;
import com.garlero.choosemedia.gallery.GalleryVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.choosemedia.gallery.GalleryVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.choosemedia.ui.MediaDownloadVm;
import com.garlero.choosemedia.ui.MediaDownloadVm_HiltModules;
import com.garlero.choosemedia.ui.MediaDownloadVm_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.choosemedia.ui.MediaDownloadVm_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.choosemedia.ui.SelectMediaVM;
import com.garlero.choosemedia.ui.SelectMediaVM_HiltModules;
import com.garlero.choosemedia.ui.SelectMediaVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.choosemedia.ui.SelectMediaVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.choosesticker.StickerChooseViewModel;
import com.garlero.choosesticker.StickerChooseViewModel_HiltModules;
import com.garlero.choosesticker.StickerChooseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.choosesticker.StickerChooseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.colorlist.ColorPickerViewModel;
import com.garlero.colorlist.ColorPickerViewModel_HiltModules;
import com.garlero.colorlist.ColorPickerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.colorlist.ColorPickerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.colorlist.db.BookmarkedColorDao;
import com.garlero.colorlist.db.ColorDatabase;
import com.garlero.colorlist.di.ColorDatabaseModule_ProvideBookmarkedColorDaoFactory;
import com.garlero.colorlist.di.ColorDatabaseModule_ProvideColorDatabaseFactory;
import com.garlero.engine.EventLogger;
import com.garlero.engine.filters.FiltersProvider;
import com.garlero.engine.scene.ResourceDrawableLoader;
import com.garlero.engine.scene.sticker.StickerLoader;
import com.garlero.imagecrop.nav.CropImgVM;
import com.garlero.imagecrop.nav.CropImgVM_HiltModules;
import com.garlero.imagecrop.nav.CropImgVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.imagecrop.nav.CropImgVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.images.di.NetworkModule;
import com.garlero.images.di.NetworkModule_ProvidePexelsApiFactory;
import com.garlero.images.di.NetworkModule_ProvidePexelsRepoFactory;
import com.garlero.images.di.NetworkModule_ProvideUnsplashApiFactory;
import com.garlero.images.di.NetworkModule_ProvideUnsplashRepoFactory;
import com.garlero.images.pexels.PexelsImagesVm;
import com.garlero.images.pexels.PexelsImagesVm_HiltModules;
import com.garlero.images.pexels.PexelsImagesVm_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.images.pexels.PexelsImagesVm_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.images.pexels.PexelsVideoVm;
import com.garlero.images.pexels.PexelsVideoVm_HiltModules;
import com.garlero.images.pexels.PexelsVideoVm_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.images.pexels.PexelsVideoVm_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.images.pexels.api.PexelsApi;
import com.garlero.images.pexels.repo.IPexelsRepo;
import com.garlero.images.unsplash.UnsplashVm;
import com.garlero.images.unsplash.UnsplashVm_HiltModules;
import com.garlero.images.unsplash.UnsplashVm_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.images.unsplash.UnsplashVm_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.images.unsplash.api.UnsplashApi;
import com.garlero.images.unsplash.repo.IUnsplashRepo;
import com.garlero.music.core.AppleMusicRepo;
import com.garlero.music.core.IxnerexMusicRepo;
import com.garlero.music.data.AppleRepoRepoImpl;
import com.garlero.music.data.MusicFilesManager;
import com.garlero.music.data.MusicRepoImpl;
import com.garlero.music.data.api.AppleApi;
import com.garlero.music.data.api.AppleApiTokenProvider;
import com.garlero.music.data.api.IxnerexMusicApi;
import com.garlero.music.data.db.MusicDB;
import com.garlero.music.data.db.MusicDao;
import com.garlero.music.di.ApiModule_GetAppleApiFactory;
import com.garlero.music.di.ApiModule_GetBackgroundApiFactory;
import com.garlero.music.di.RepoModule_GetAppleMusicRepoFactory;
import com.garlero.music.di.RepoModule_GetMusicRepoFactory;
import com.garlero.music.domain.usecase.CustomSongDownloadedUseCase;
import com.garlero.music.domain.usecase.GetGenresUseCase;
import com.garlero.music.domain.usecase.GetSongByIdUseCase;
import com.garlero.music.domain.usecase.GetSongsUseCase;
import com.garlero.music.domain.usecase.SetSongDownloadedUseCase;
import com.garlero.music.domain.usecase.apple.FindAppleSongsUseCase;
import com.garlero.music.domain.usecase.apple.GetAppleGenresUseCase;
import com.garlero.music.domain.usecase.apple.GetAppleSongsForGenreUseCase;
import com.garlero.music.ui.ChooseTrackVM;
import com.garlero.music.ui.ChooseTrackVM_HiltModules;
import com.garlero.music.ui.ChooseTrackVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.music.ui.ChooseTrackVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.music.ui.PlaySateVM;
import com.garlero.music.ui.PlaySateVM_HiltModules;
import com.garlero.music.ui.PlaySateVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.music.ui.PlaySateVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.music.ui.TrackListVM;
import com.garlero.music.ui.TrackListVM_HiltModules;
import com.garlero.music.ui.TrackListVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.music.ui.TrackListVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.music.ui.compose.SelectMusicVM;
import com.garlero.music.ui.compose.SelectMusicVM_HiltModules;
import com.garlero.music.ui.compose.SelectMusicVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.music.ui.compose.SelectMusicVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.music.ui.player.MusicPlayerVM;
import com.garlero.music.ui.player.MusicPlayerVM_HiltModules;
import com.garlero.music.ui.player.MusicPlayerVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.music.ui.player.MusicPlayerVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.onesignal.OneSignalWrapper;
import com.garlero.remoteconfig.GarleroRemoteConfig;
import com.garlero.settings.data.GetAppsInfoUseCase;
import com.garlero.settings.data.storage.AppInfoLocalStorage;
import com.garlero.settings.ui.AdminOptionsViewModel;
import com.garlero.settings.ui.AdminOptionsViewModel_HiltModules;
import com.garlero.settings.ui.AdminOptionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.settings.ui.AdminOptionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.settings.ui.AppsVm;
import com.garlero.settings.ui.AppsVm_HiltModules;
import com.garlero.settings.ui.AppsVm_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.settings.ui.AppsVm_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.sidly.common.BeforeLogger;
import com.garlero.sidly.common.RemoteConfig;
import com.garlero.sidly.common.RemoteConfigImpl;
import com.garlero.sidly.core.repository.ContentRepo;
import com.garlero.sidly.data.ContentRepoImpl;
import com.garlero.sidly.data.ProjectDao;
import com.garlero.sidly.data.ProjectsDB;
import com.garlero.sidly.data.api.ContentApi;
import com.garlero.sidly.data.db.content.ContentDB;
import com.garlero.sidly.data.db.content.ContentDao;
import com.garlero.sidly.data.di.ApiModule;
import com.garlero.sidly.data.di.ApiModule_GetContentApiFactory;
import com.garlero.sidly.di.AppModule;
import com.garlero.sidly.di.AppModule_CrashLyticsEventLoggerFactory;
import com.garlero.sidly.di.AppModule_EventLoggerForRendererFactory;
import com.garlero.sidly.di.AppModule_GetContentDaoFactory;
import com.garlero.sidly.di.AppModule_GetContentDbFactory;
import com.garlero.sidly.di.AppModule_GetDBFactory;
import com.garlero.sidly.di.AppModule_GetProjectsDaoFactory;
import com.garlero.sidly.di.AppModule_GetRemoteConfigFactory;
import com.garlero.sidly.di.AppModule_GetRemoteGarleroConfigFactory;
import com.garlero.sidly.di.AppModule_ProvideAppScopeFactory;
import com.garlero.sidly.di.AppModule_ProvideContextFactory;
import com.garlero.sidly.di.SidlyContentModule;
import com.garlero.sidly.di.SidlyContentModule_BindHardcodedFontsConfigFactory;
import com.garlero.sidly.di.SidlyContentModule_ProvideAppleApiTokenProviderFactory;
import com.garlero.sidly.domain.usecase.GetFontsUseCase;
import com.garlero.sidly.ui.buy.compose.BuyModule;
import com.garlero.sidly.ui.buy.compose.BuyModule_ProvideAdsConfigFactory;
import com.garlero.sidly.ui.buy.compose.BuyModule_ProvideBillingConfigFactory;
import com.garlero.sidly.ui.buy.compose.SidlyAdsConfig;
import com.garlero.sidly.ui.buy.compose.SidlyBillingConfig;
import com.garlero.sidly.ui.create.CreateProjectViewModel;
import com.garlero.sidly.ui.create.CreateProjectViewModel_HiltModules;
import com.garlero.sidly.ui.create.CreateProjectViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.sidly.ui.create.CreateProjectViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.sidly.ui.home.SidlyEditorViewModel;
import com.garlero.sidly.ui.home.SidlyEditorViewModel_HiltModules;
import com.garlero.sidly.ui.home.SidlyEditorViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.sidly.ui.home.SidlyEditorViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.sidly.ui.main.projects.ProjectsViewModel;
import com.garlero.sidly.ui.main.projects.ProjectsViewModel_HiltModules;
import com.garlero.sidly.ui.main.projects.ProjectsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.sidly.ui.main.projects.ProjectsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel;
import com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel_HiltModules;
import com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.sidly.ui.onesignal.NotificationActionVM;
import com.garlero.sidly.ui.onesignal.NotificationActionVM_HiltModules;
import com.garlero.sidly.ui.onesignal.NotificationActionVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.sidly.ui.onesignal.NotificationActionVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.staticsticker.StickerVM;
import com.garlero.staticsticker.StickerVM_HiltModules;
import com.garlero.staticsticker.StickerVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.staticsticker.StickerVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.staticsticker.core.repo.StickerContentRepo;
import com.garlero.staticsticker.data.db.StickerDao;
import com.garlero.staticsticker.data.db.StickersContentDB;
import com.garlero.staticsticker.data.di.ApiModule_GetStickersApiFactory;
import com.garlero.staticsticker.data.di.DbModule_GetStickerDaoFactory;
import com.garlero.staticsticker.data.di.RepoModule_GetStickerRepoFactory;
import com.garlero.staticsticker.data.repo.StickerContentRepoImpl;
import com.garlero.staticsticker.ui.SelectStickerVM;
import com.garlero.staticsticker.ui.SelectStickerVM_HiltModules;
import com.garlero.staticsticker.ui.SelectStickerVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.staticsticker.ui.SelectStickerVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.garlero.textedit.TextEditVM;
import com.garlero.textedit.TextEditVM_HiltModules;
import com.garlero.textedit.TextEditVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.garlero.textedit.TextEditVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixnerex.backgrounds.core.BackgroundContentRepo;
import com.ixnerex.backgrounds.data.BackgroundScrollDataStore;
import com.ixnerex.backgrounds.data.db.BackGroundsDB;
import com.ixnerex.backgrounds.data.db.BackgroundDao;
import com.ixnerex.backgrounds.data.repo.BackgroundContentRepoImpl;
import com.ixnerex.backgrounds.di.DbModule_GetBackgroundDaoFactory;
import com.ixnerex.backgrounds.di.DbModule_GetContentDbFactory;
import com.ixnerex.backgrounds.di.RepoModule_GetBackGroundRepoFactory;
import com.ixnerex.backgrounds.ui.BackgroundVm;
import com.ixnerex.backgrounds.ui.BackgroundVm_HiltModules;
import com.ixnerex.backgrounds.ui.BackgroundVm_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixnerex.backgrounds.ui.BackgroundVm_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixnerex.commonandroid.FetchImagesViewModel;
import com.ixnerex.commonandroid.FetchImagesViewModel_HiltModules;
import com.ixnerex.commonandroid.FetchImagesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixnerex.commonandroid.FetchImagesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixnerex.commonandroid.admin.AdminOption;
import com.ixnerex.commonandroid.admin.AdminOptionImpl;
import com.ixnerex.commonandroid.content.ProjectNumberProvider;
import com.ixnerex.commonandroid.di.CommonModule;
import com.ixnerex.commonandroid.di.CommonModule_GetAdminOptionsFactory;
import com.ixnerex.commonandroid.di.CommonModule_GetProjectCounterProviderFactory;
import com.ixnerex.commonandroid.di.ImageLoaderModule;
import com.ixnerex.commonandroid.di.ImageLoaderModule_GetResourceDrawableLoaderFactory;
import com.ixnerex.commonandroid.di.ImageLoaderModule_GetSoftwareUriStickerLoaderFactory;
import com.ixnerex.commonandroid.di.ImageLoaderModule_GetUriStickerLoaderFactory;
import com.ixnerex.commonandroid.di.ImageLoaderModule_ProvideImageLoaderFactory;
import com.ixnerex.fontly.ColorsVM;
import com.ixnerex.fontly.ColorsVM_HiltModules;
import com.ixnerex.fontly.ColorsVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixnerex.fontly.ColorsVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixnerex.fontly.ContentModulesProvider;
import com.ixnerex.fontly.EffectsVM;
import com.ixnerex.fontly.EffectsVM_HiltModules;
import com.ixnerex.fontly.EffectsVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixnerex.fontly.EffectsVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixnerex.fontly.FiltersVM;
import com.ixnerex.fontly.FiltersVM_HiltModules;
import com.ixnerex.fontly.FiltersVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixnerex.fontly.FiltersVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixnerex.fontly.FontsVM;
import com.ixnerex.fontly.FontsVM_HiltModules;
import com.ixnerex.fontly.FontsVM_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixnerex.fontly.FontsVM_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ixnerex.fontly.core.repo.BundledFontsConfig;
import com.ixnerex.fontly.core.repo.FontsContentRepo;
import com.ixnerex.fontly.data.BundledContentInitializer;
import com.ixnerex.fontly.data.CustomFontSettingsRepo;
import com.ixnerex.fontly.data.FilesManager;
import com.ixnerex.fontly.data.FiltersProviderImpl;
import com.ixnerex.fontly.data.db.FontsDao;
import com.ixnerex.fontly.data.db.colors.ColorsDB;
import com.ixnerex.fontly.data.db.colors.ColorsDao;
import com.ixnerex.fontly.data.db.effect.EffectsDB;
import com.ixnerex.fontly.data.db.effect.EffectsDao;
import com.ixnerex.fontly.data.db.filters.FiltersDB;
import com.ixnerex.fontly.data.db.filters.FiltersDao;
import com.ixnerex.fontly.data.di.ApiModule_GetColorsApiFactory;
import com.ixnerex.fontly.data.di.ApiModule_GetEffectsApiFactory;
import com.ixnerex.fontly.data.di.ApiModule_GetFiltersApiFactory;
import com.ixnerex.fontly.data.di.ApiModule_GetFontsApiFactory;
import com.ixnerex.fontly.data.di.ApiModule_GetOkHttpFactory;
import com.ixnerex.fontly.data.di.DbModule;
import com.ixnerex.fontly.data.di.DbModule_GetColorsDaoFactory;
import com.ixnerex.fontly.data.di.DbModule_GetColorsDbFactory;
import com.ixnerex.fontly.data.di.DbModule_GetContentDaoFactory;
import com.ixnerex.fontly.data.di.DbModule_GetEffectsDaoFactory;
import com.ixnerex.fontly.data.di.DbModule_GetEffectsDbFactory;
import com.ixnerex.fontly.data.di.DbModule_GetFiltersDaoFactory;
import com.ixnerex.fontly.data.di.DbModule_GetFiltersDbFactory;
import com.ixnerex.fontly.data.di.RepoModule;
import com.ixnerex.fontly.data.di.RepoModule_GetFilterProviderFactory;
import com.ixnerex.fontly.data.di.RepoModule_GetFontsRepoFactory;
import com.ixnerex.fontly.data.repo.ColorsRepo;
import com.ixnerex.fontly.data.repo.EffectsRepo;
import com.ixnerex.fontly.data.repo.FiltersRepo;
import com.ixnerex.fontly.data.repo.FontsContentRepoImpl;
import com.ixnerex.linkpreview.LinkPreviewRepoImpl;
import com.ixnerex.linkpreview.RepoModule_GetPreviewRepoFactory;
import com.ixnerex.linkpreview.core.repo.LinkPreviewRepo;
import com.ixnerex.linkpreview.linkpreview.api.ApiModule_GetAppstoreApiFactory;
import com.ixnerex.linkpreview.linkpreview.api.ApiModule_GetInstaApiFactory;
import com.ixnerex.linkpreview.linkpreview.api.ApiModule_GetLinkPreviewApiFactory;
import com.ixnerex.linkpreview.linkpreview.api.ApiModule_GetTwitterApiFactory;
import com.ixnerex.linkpreview.linkpreview.api.ApiModule_GetYoutubeApiFactory;
import com.ixnerex.onboarding.TutorialViewModel;
import com.ixnerex.onboarding.TutorialViewModel_HiltModules;
import com.ixnerex.onboarding.TutorialViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ixnerex.onboarding.TutorialViewModel_HiltModules_KeyModule_Provide_LazyMapKey;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

/**
 * The outer class is only a namespace. The private constructor means no instance of it exists, and
 * all state lives in the SingletonCImpl returned by Builder.build() and in the child components it
 * creates.
 */
public final class DaggerSidlyApp_HiltComponents_SingletonC {
  private DaggerSidlyApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on each call. Nothing is shared between builders, so two builds
   * produce two independent graphs, each with its own cached singletons, databases and remote
   * config objects.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects module instances before the singleton graph is created. Every setter passes its
   * argument through Preconditions.checkNotNull, which throws NullPointerException on null, and
   * returns the builder for chaining. Calling the same setter twice keeps only the last module.
   * Any module left unset is filled with a default instance in build(), except
   * ApplicationContextModule.
   */
  public static final class Builder {
    /**
     * Six different module classes share the simple name ApiModule, so the fields carry numeric
     * suffixes and the overloaded setters are told apart only by parameter type. apiModule1 is the
     * com.garlero.music.di one, read by the music API factories.
     */
    private com.garlero.music.di.ApiModule apiModule1;

    /**
     * apiModule2 is the com.garlero.sidly.data.di.ApiModule imported by simple name. Its only use
     * is ContentApi in singleton case 10.
     */
    private ApiModule apiModule2;

    /**
     * apiModule3 is read only by the stickers API factory when StickerContentRepoImpl is built in
     * singleton case 61.
     */
    private com.garlero.staticsticker.data.di.ApiModule apiModule3;

    /**
     * apiModule4 is read only by the backgrounds API factory used in singleton case 29 for
     * BackgroundContentRepoImpl.
     */
    private com.ixnerex.backgrounds.di.ApiModule apiModule4;

    /**
     * apiModule5 is the most used of the six. Every getOkHttp call, and the fonts, colors, effects
     * and filters API factories, read this one instance.
     */
    private com.ixnerex.fontly.data.di.ApiModule apiModule5;

    /**
     * apiModule6 supplies the five API objects passed to LinkPreviewRepoImpl in singleton case 27.
     */
    private com.ixnerex.linkpreview.linkpreview.api.ApiModule apiModule6;

    /**
     * AppModule supplies the remote config bindings, both loggers, the content and project
     * databases and DAOs, the SidlyApp instance and the app CoroutineScope.
     */
    private AppModule appModule;

    /**
     * The only module with no default. build() stops with IllegalStateException when this is null,
     * because nearly every binding reads the application Context or Application from it.
     */
    private ApplicationContextModule applicationContextModule;

    private BuyModule buyModule;

    private BuyNowModule buyNowModule;

    private CommonModule commonModule;

    /**
     * dbModule1 is the music package's DbModule, read by musicDB() and musicDao().
     */
    private com.garlero.music.di.DbModule dbModule1;

    /**
     * dbModule2 is the static sticker DbModule, read by stickersContentDB() and stickerDao().
     */
    private com.garlero.staticsticker.data.di.DbModule dbModule2;

    /**
     * dbModule3 is the backgrounds DbModule, read by backGroundsDB() and backgroundDao().
     */
    private com.ixnerex.backgrounds.di.DbModule dbModule3;

    /**
     * dbModule4 is the com.ixnerex.fontly.data.di.DbModule imported by simple name. It creates the
     * fonts ContentDB, ColorsDB, EffectsDB and FiltersDB and their DAOs.
     */
    private DbModule dbModule4;

    private ImageLoaderModule imageLoaderModule;

    /**
     * NetworkModule supplies both image-search APIs and the repositories built over them
     * (singleton cases 56, 57, 65 and 66).
     */
    private NetworkModule networkModule;

    /**
     * repoModule1 maps MusicRepoImpl and AppleRepoRepoImpl to their interface types in singleton
     * cases 32 and 35.
     */
    private com.garlero.music.di.RepoModule repoModule1;

    private com.garlero.staticsticker.data.di.RepoModule repoModule2;

    private com.ixnerex.backgrounds.di.RepoModule repoModule3;

    /**
     * repoModule4 is the fontly RepoModule imported by simple name. It binds FontsContentRepo
     * (case 14) and FiltersProvider (case 63).
     */
    private RepoModule repoModule4;

    private com.ixnerex.linkpreview.RepoModule repoModule5;

    /**
     * SidlyContentModule supplies the BundledFontsConfig (case 18) and the AppleApiTokenProvider
     * (case 34).
     */
    private SidlyContentModule sidlyContentModule;

    private Builder() {
    }

    /**
     * Java resolves these overloads by the static type of the argument. A module from one package
     * therefore cannot land in another package's slot: passing the wrong type would fail to
     * compile.
     */
    public Builder apiModule(com.garlero.music.di.ApiModule apiModule) {
      this.apiModule1 = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule2 = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder apiModule(com.garlero.staticsticker.data.di.ApiModule apiModule) {
      this.apiModule3 = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder apiModule(com.ixnerex.backgrounds.di.ApiModule apiModule) {
      this.apiModule4 = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder apiModule(com.ixnerex.fontly.data.di.ApiModule apiModule) {
      this.apiModule5 = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder apiModule(com.ixnerex.linkpreview.linkpreview.api.ApiModule apiModule) {
      this.apiModule6 = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * This setter must be called before build(). It is the only module the graph cannot create by
     * itself.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder buyModule(BuyModule buyModule) {
      this.buyModule = Preconditions.checkNotNull(buyModule);
      return this;
    }

    public Builder buyNowModule(BuyNowModule buyNowModule) {
      this.buyNowModule = Preconditions.checkNotNull(buyNowModule);
      return this;
    }

    public Builder commonModule(CommonModule commonModule) {
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    public Builder dbModule(com.garlero.music.di.DbModule dbModule) {
      this.dbModule1 = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder dbModule(com.garlero.staticsticker.data.di.DbModule dbModule) {
      this.dbModule2 = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder dbModule(com.ixnerex.backgrounds.di.DbModule dbModule) {
      this.dbModule3 = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder dbModule(DbModule dbModule) {
      this.dbModule4 = Preconditions.checkNotNull(dbModule);
      return this;
    }

    public Builder imageLoaderModule(ImageLoaderModule imageLoaderModule) {
      this.imageLoaderModule = Preconditions.checkNotNull(imageLoaderModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder repoModule(com.garlero.music.di.RepoModule repoModule) {
      this.repoModule1 = Preconditions.checkNotNull(repoModule);
      return this;
    }

    public Builder repoModule(com.garlero.staticsticker.data.di.RepoModule repoModule) {
      this.repoModule2 = Preconditions.checkNotNull(repoModule);
      return this;
    }

    public Builder repoModule(com.ixnerex.backgrounds.di.RepoModule repoModule) {
      this.repoModule3 = Preconditions.checkNotNull(repoModule);
      return this;
    }

    public Builder repoModule(RepoModule repoModule) {
      this.repoModule4 = Preconditions.checkNotNull(repoModule);
      return this;
    }

    public Builder repoModule(com.ixnerex.linkpreview.RepoModule repoModule) {
      this.repoModule5 = Preconditions.checkNotNull(repoModule);
      return this;
    }

    public Builder sidlyContentModule(SidlyContentModule sidlyContentModule) {
      this.sidlyContentModule = Preconditions.checkNotNull(sidlyContentModule);
      return this;
    }

    /**
     * Fills every optional module still null with an instance from its no-argument constructor,
     * then requires the application context module. For example, a caller who sets only
     * applicationContextModule gets the other twenty-two modules by default. A caller who sets
     * nothing gets IllegalStateException at the check below, and no SingletonCImpl is created.
     */
    public SidlyApp_HiltComponents.SingletonC build() {
      if (apiModule1 == null) {
        this.apiModule1 = new com.garlero.music.di.ApiModule();
      }
      if (apiModule2 == null) {
        this.apiModule2 = new ApiModule();
      }
      if (apiModule3 == null) {
        this.apiModule3 = new com.garlero.staticsticker.data.di.ApiModule();
      }
      if (apiModule4 == null) {
        this.apiModule4 = new com.ixnerex.backgrounds.di.ApiModule();
      }
      if (apiModule5 == null) {
        this.apiModule5 = new com.ixnerex.fontly.data.di.ApiModule();
      }
      if (apiModule6 == null) {
        this.apiModule6 = new com.ixnerex.linkpreview.linkpreview.api.ApiModule();
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // Unlike its neighbours, this null check has no default branch. checkBuilderRequirement
      // throws IllegalStateException naming ApplicationContextModule, so a build without a
      // Context-bearing module fails here rather than at the first binding that needs a Context.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (buyModule == null) {
        this.buyModule = new BuyModule();
      }
      if (buyNowModule == null) {
        this.buyNowModule = new BuyNowModule();
      }
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      if (dbModule1 == null) {
        this.dbModule1 = new com.garlero.music.di.DbModule();
      }
      if (dbModule2 == null) {
        this.dbModule2 = new com.garlero.staticsticker.data.di.DbModule();
      }
      if (dbModule3 == null) {
        this.dbModule3 = new com.ixnerex.backgrounds.di.DbModule();
      }
      if (dbModule4 == null) {
        this.dbModule4 = new DbModule();
      }
      if (imageLoaderModule == null) {
        this.imageLoaderModule = new ImageLoaderModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (repoModule1 == null) {
        this.repoModule1 = new com.garlero.music.di.RepoModule();
      }
      if (repoModule2 == null) {
        this.repoModule2 = new com.garlero.staticsticker.data.di.RepoModule();
      }
      if (repoModule3 == null) {
        this.repoModule3 = new com.ixnerex.backgrounds.di.RepoModule();
      }
      if (repoModule4 == null) {
        this.repoModule4 = new RepoModule();
      }
      if (repoModule5 == null) {
        this.repoModule5 = new com.ixnerex.linkpreview.RepoModule();
      }
      if (sidlyContentModule == null) {
        this.sidlyContentModule = new SidlyContentModule();
      }
      // Hands every module, supplied or defaulted, to SingletonCImpl. Its constructor only assigns
      // providers, so no repository, database or wrapper is created until something first calls
      // get().
      return new SingletonCImpl(apiModule1, apiModule2, apiModule3, apiModule4, apiModule5, apiModule6, appModule, applicationContextModule, buyModule, buyNowModule, commonModule, dbModule1, dbModule2, dbModule3, dbModule4, imageLoaderModule, networkModule, repoModule1, repoModule2, repoModule3, repoModule4, repoModule5, sidlyContentModule);
    }
  }

  /**
   * Builds the component for a View that lives inside a fragment. It carries all four ancestor
   * components so the built component can reach bindings from any of them.
   */
  private static final class ViewWithFragmentCBuilder implements SidlyApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Set through view() and null until then. build() rejects the null case.
     */
    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public SidlyApp_HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException when view() was never called before build().
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Links to its four ancestors but declares no bindings and no injection methods. The View passed
   * to the constructor is only required by the builder and is not stored.
   */
  private static final class ViewWithFragmentCImpl extends SidlyApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * A self reference in the same shape as the other components, where such a field is what gets
     * handed to child builders and SwitchingProviders.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Requires a Fragment before build(). FragmentCImpl does not keep the fragment, so the
   * requirement only gates creation of the component.
   */
  private static final class FragmentCBuilder implements SidlyApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public SidlyApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Fragment-level component. Its ViewModel factory comes from the parent activity, so a fragment
   * and its activity resolve ViewModels from the same 39 keys and the same activity-retained
   * parent.
   */
  private static final class FragmentCImpl extends SidlyApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Forwards to ActivityCImpl.getHiltInternalFactoryFactory(). That call builds a fresh factory
     * with a new ViewModelCBuilder each time, rather than returning a cached one.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Returns a new builder tied to this fragment component. The View given to it later is the
     * only extra input.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Has no fields to set on LogoChooseFragment, so the call returns without touching the
     * fragment.
     */
    @Override
    public void injectLogoChooseFragment(LogoChooseFragment logoChooseFragment) {
    }
  }

  /**
   * Builds a component for a View hosted directly by an activity, with no fragment between them.
   */
  private static final class ViewCBuilder implements SidlyApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public SidlyApp_HiltComponents.ViewC build() {
      // Throws IllegalStateException when view() was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Links to its ancestors only and offers no bindings of its own. The View parameter is accepted
   * but not stored.
   */
  private static final class ViewCImpl extends SidlyApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Each activity instance needs its own ActivityCImpl. The activity is checked for presence in
   * build() but is not kept by the built component.
   */
  private static final class ActivityCBuilder implements SidlyApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public SidlyApp_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity() was not called first.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Activity-level component. It injects MainActivity from singleton providers and is the source
   * of ViewModel keys and ViewModelC builders for itself and its fragments. It holds no scoped
   * providers of its own.
   */
  private static final class ActivityCImpl extends SidlyApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Delegates to injectMainActivity2, which sets the fields and returns the same instance.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Pairs the ViewModel key map with a new ViewModelCBuilder bound to the activity-retained
     * parent. Every ViewModel created through the resulting factory gets its own ViewModelC, and
     * with it its own SavedStateHandle, while repositories still come from SingletonCImpl.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Lists the 39 ViewModel classes that may be created through this graph. The keys are
     * class-name strings, which LazyClassKeyMap matches against Class keys on lookup, and each
     * value comes from a KeyModule.provide() call. The size hint of 39 must agree with
     * getHiltViewModelMap and with ids 0 to 38 in ViewModelCImpl.SwitchingProvider. A class listed
     * here but missing there would have a key with no provider behind it.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(39).put(AdminOptionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AdminOptionsViewModel_HiltModules.KeyModule.provide()).put(ApphudBillingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ApphudBillingViewModel_HiltModules.KeyModule.provide()).put(AppsVm_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppsVm_HiltModules.KeyModule.provide()).put(BackgroundVm_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BackgroundVm_HiltModules.KeyModule.provide()).put(BuyNowRequestPremiumContentVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BuyNowRequestPremiumContentVM_HiltModules.KeyModule.provide()).put(ChooseMediaVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChooseMediaVM_HiltModules.KeyModule.provide()).put(ChooseTrackVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChooseTrackVM_HiltModules.KeyModule.provide()).put(ColorPickerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ColorPickerViewModel_HiltModules.KeyModule.provide()).put(ColorsVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ColorsVM_HiltModules.KeyModule.provide()).put(ConsentVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ConsentVM_HiltModules.KeyModule.provide()).put(CreateProjectViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CreateProjectViewModel_HiltModules.KeyModule.provide()).put(CropImgVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CropImgVM_HiltModules.KeyModule.provide()).put(EffectsVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EffectsVM_HiltModules.KeyModule.provide()).put(FetchImagesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FetchImagesViewModel_HiltModules.KeyModule.provide()).put(FiltersVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FiltersVM_HiltModules.KeyModule.provide()).put(FontsVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FontsVM_HiltModules.KeyModule.provide()).put(FreeDownloadVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FreeDownloadVM_HiltModules.KeyModule.provide()).put(GalleryVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GalleryVM_HiltModules.KeyModule.provide()).put(LogoChooseVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LogoChooseVM_HiltModules.KeyModule.provide()).put(MediaDownloadVm_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MediaDownloadVm_HiltModules.KeyModule.provide()).put(MusicPlayerVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MusicPlayerVM_HiltModules.KeyModule.provide()).put(NotificationActionVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotificationActionVM_HiltModules.KeyModule.provide()).put(PexelsImagesVm_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PexelsImagesVm_HiltModules.KeyModule.provide()).put(PexelsVideoVm_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PexelsVideoVm_HiltModules.KeyModule.provide()).put(PlaySateVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PlaySateVM_HiltModules.KeyModule.provide()).put(ProjectsListTemplateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProjectsListTemplateViewModel_HiltModules.KeyModule.provide()).put(ProjectsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProjectsViewModel_HiltModules.KeyModule.provide()).put(RateUsVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RateUsVM_HiltModules.KeyModule.provide()).put(SelectMediaVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SelectMediaVM_HiltModules.KeyModule.provide()).put(SelectMusicVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SelectMusicVM_HiltModules.KeyModule.provide()).put(SelectStickerVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SelectStickerVM_HiltModules.KeyModule.provide()).put(ShareLogoVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ShareLogoVM_HiltModules.KeyModule.provide()).put(SidlyEditorViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SidlyEditorViewModel_HiltModules.KeyModule.provide()).put(StickerChooseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StickerChooseViewModel_HiltModules.KeyModule.provide()).put(StickerVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StickerVM_HiltModules.KeyModule.provide()).put(TextEditVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TextEditVM_HiltModules.KeyModule.provide()).put(TrackListVM_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TrackListVM_HiltModules.KeyModule.provide()).put(TutorialViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TutorialViewModel_HiltModules.KeyModule.provide()).put(UnsplashVm_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UnsplashVm_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Returns a new builder each time. It holds no SavedStateHandle or lifecycle until the caller
     * supplies both.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Each call returns a fresh FragmentCBuilder that shares this activity component and its
     * retained parent.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * A fresh builder for views attached directly to this activity.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Sets three fields in order from singleton-scoped providers, so MainActivity shares its
     * ContentRepo, the URI StickerLoader of case 11 and the BundledContentInitializer with
     * anything else that asks for those types. The first get() on each provider may build a whole
     * chain. For example, ContentRepo pulls ContentDao, ContentDB, ContentApi, a new FilesManager
     * and a client from the getOkHttp factory.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectContentRepo(instance, singletonCImpl.provideContentRepoNEWProvider.get());
      MainActivity_MembersInjector.injectStickerLoader(instance, singletonCImpl.getUriStickerLoaderProvider.get());
      MainActivity_MembersInjector.injectBundledContentInitializer(instance, singletonCImpl.bundledContentInitializerProvider.get());
      return instance;
    }
  }

  /**
   * Both savedStateHandle and viewModelLifecycle must be set before build(). If either is missing,
   * checkBuilderRequirement throws IllegalStateException naming that type.
   */
  private static final class ViewModelCBuilder implements SidlyApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public SidlyApp_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Per-ViewModel component holding one provider per ViewModel type, plus the SavedStateHandle of
   * the ViewModel being created. These providers are not wrapped in DoubleCheck, so each get()
   * constructs a new ViewModel. Keeping one instance per screen is left to whoever stores the
   * result.
   */
  private static final class ViewModelCImpl extends SidlyApp_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Stored as a field because StickerChooseViewModel, id 33, reads it at construction time. No
     * other ViewModel in the switch uses it.
     */
    private final SavedStateHandle savedStateHandle;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * The 39 provider fields below are assigned in initialize() with fixed ids 0 to 38. The field
     * name, its id and the matching case in SwitchingProvider.get() must describe the same
     * ViewModel, or a lookup returns the wrong class.
     */
    Provider<AdminOptionsViewModel> adminOptionsViewModelProvider;

    Provider<ApphudBillingViewModel> apphudBillingViewModelProvider;

    Provider<AppsVm> appsVmProvider;

    Provider<BackgroundVm> backgroundVmProvider;

    Provider<BuyNowRequestPremiumContentVM> buyNowRequestPremiumContentVMProvider;

    Provider<ChooseMediaVM> chooseMediaVMProvider;

    Provider<ChooseTrackVM> chooseTrackVMProvider;

    Provider<ColorPickerViewModel> colorPickerViewModelProvider;

    Provider<ColorsVM> colorsVMProvider;

    Provider<ConsentVM> consentVMProvider;

    Provider<CreateProjectViewModel> createProjectViewModelProvider;

    Provider<CropImgVM> cropImgVMProvider;

    Provider<EffectsVM> effectsVMProvider;

    Provider<FetchImagesViewModel> fetchImagesViewModelProvider;

    Provider<FiltersVM> filtersVMProvider;

    Provider<FontsVM> fontsVMProvider;

    Provider<FreeDownloadVM> freeDownloadVMProvider;

    Provider<GalleryVM> galleryVMProvider;

    Provider<LogoChooseVM> logoChooseVMProvider;

    Provider<MediaDownloadVm> mediaDownloadVmProvider;

    Provider<MusicPlayerVM> musicPlayerVMProvider;

    Provider<NotificationActionVM> notificationActionVMProvider;

    Provider<PexelsImagesVm> pexelsImagesVmProvider;

    Provider<PexelsVideoVm> pexelsVideoVmProvider;

    Provider<PlaySateVM> playSateVMProvider;

    Provider<ProjectsListTemplateViewModel> projectsListTemplateViewModelProvider;

    Provider<ProjectsViewModel> projectsViewModelProvider;

    Provider<RateUsVM> rateUsVMProvider;

    Provider<SelectMediaVM> selectMediaVMProvider;

    Provider<SelectMusicVM> selectMusicVMProvider;

    Provider<SelectStickerVM> selectStickerVMProvider;

    Provider<ShareLogoVM> shareLogoVMProvider;

    Provider<SidlyEditorViewModel> sidlyEditorViewModelProvider;

    Provider<StickerChooseViewModel> stickerChooseViewModelProvider;

    Provider<StickerVM> stickerVMProvider;

    Provider<TextEditVM> textEditVMProvider;

    Provider<TrackListVM> trackListVMProvider;

    Provider<TutorialViewModel> tutorialViewModelProvider;

    Provider<UnsplashVm> unsplashVmProvider;

    /**
     * Stores the parents and the handle before calling initialize(), because the
     * SwitchingProviders it creates read them back through viewModelCImpl. The lifecycle is passed
     * into initialize() but not kept in a field.
     */
    ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * The helper methods below are unscoped: every call builds a new object, and only the
     * repositories they wrap come from cached singleton providers. Here the storage gets the
     * application Context from ApplicationContextModule.
     */
    AppInfoLocalStorage appInfoLocalStorage() {
      return new AppInfoLocalStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Combines the shared LinkPreviewRepo and GarleroRemoteConfig with a new AppInfoLocalStorage
     * and the Context. AppsVm, id 2, is its only caller in this class, so each AppsVm gets its own
     * use case and storage object.
     */
    GetAppsInfoUseCase getAppsInfoUseCase() {
      return new GetAppsInfoUseCase(singletonCImpl.getPreviewRepoProvider.get(), appInfoLocalStorage(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getRemoteGarleroConfigProvider.get());
    }

    /**
     * Builds a new settings repo for each ChooseMediaVM from the application Context alone, so no
     * settings object is shared between two such ViewModels.
     */
    ChooseMediaSettingsRepo chooseMediaSettingsRepo() {
      return new ChooseMediaSettingsRepo(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * This and the three music use cases after it each wrap the one cached IxnerexMusicRepo. Music
     * data stays shared even though every use case object is new.
     */
    GetGenresUseCase getGenresUseCase() {
      return new GetGenresUseCase(singletonCImpl.getMusicRepoProvider.get());
    }

    SetSongDownloadedUseCase setSongDownloadedUseCase() {
      return new SetSongDownloadedUseCase(singletonCImpl.getMusicRepoProvider.get());
    }

    CustomSongDownloadedUseCase customSongDownloadedUseCase() {
      return new CustomSongDownloadedUseCase(singletonCImpl.getMusicRepoProvider.get());
    }

    /**
     * The Apple use cases here and below all wrap the cached AppleMusicRepo of singleton case 35.
     * That repo is built once over AppleRepoRepoImpl and the token provider.
     */
    GetAppleGenresUseCase getAppleGenresUseCase() {
      return new GetAppleGenresUseCase(singletonCImpl.getAppleMusicRepoProvider.get());
    }

    /**
     * Wraps the singleton ContentRepo, the same instance injected into MainActivity. Templates and
     * the activity therefore read one repository.
     */
    GetFontsUseCase getFontsUseCase() {
      return new GetFontsUseCase(singletonCImpl.provideContentRepoNEWProvider.get());
    }

    GetSongByIdUseCase getSongByIdUseCase() {
      return new GetSongByIdUseCase(singletonCImpl.getMusicRepoProvider.get());
    }

    GetSongsUseCase getSongsUseCase() {
      return new GetSongsUseCase(singletonCImpl.getMusicRepoProvider.get());
    }

    GetAppleSongsForGenreUseCase getAppleSongsForGenreUseCase() {
      return new GetAppleSongsForGenreUseCase(singletonCImpl.getAppleMusicRepoProvider.get());
    }

    FindAppleSongsUseCase findAppleSongsUseCase() {
      return new FindAppleSongsUseCase(singletonCImpl.getAppleMusicRepoProvider.get());
    }

    /**
     * Assigns ids 0 to 38 in field order. Nothing is created here, because a SwitchingProvider
     * only builds on get(). Each provider captures viewModelCImpl so that the use-case helpers and
     * savedStateHandle are reachable at creation time.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.adminOptionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.apphudBillingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.appsVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.backgroundVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.buyNowRequestPremiumContentVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.chooseMediaVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.chooseTrackVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.colorPickerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.colorsVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.consentVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.createProjectViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.cropImgVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.effectsVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.fetchImagesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.filtersVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.fontsVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.freeDownloadVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.galleryVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.logoChooseVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.mediaDownloadVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.musicPlayerVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.notificationActionVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.pexelsImagesVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.pexelsVideoVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.playSateVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.projectsListTemplateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.projectsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.rateUsVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.selectMediaVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.selectMusicVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.selectStickerVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.shareLogoVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.sidlyEditorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.stickerChooseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.stickerVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.textEditVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.trackListVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.tutorialViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.unsplashVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
    }

    /**
     * Maps each ViewModel class name to its provider, the counterpart of
     * ActivityCImpl.getViewModelKeys(). The raw Provider casts let Provider<AdminOptionsViewModel>
     * and the other 38 sit in one map typed Provider<ViewModel>. The unchecked (T) cast inside
     * SwitchingProvider makes each value its proper subtype.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(39).put(AdminOptionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) adminOptionsViewModelProvider)).put(ApphudBillingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) apphudBillingViewModelProvider)).put(AppsVm_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) appsVmProvider)).put(BackgroundVm_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) backgroundVmProvider)).put(BuyNowRequestPremiumContentVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) buyNowRequestPremiumContentVMProvider)).put(ChooseMediaVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) chooseMediaVMProvider)).put(ChooseTrackVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) chooseTrackVMProvider)).put(ColorPickerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) colorPickerViewModelProvider)).put(ColorsVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) colorsVMProvider)).put(ConsentVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) consentVMProvider)).put(CreateProjectViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) createProjectViewModelProvider)).put(CropImgVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) cropImgVMProvider)).put(EffectsVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) effectsVMProvider)).put(FetchImagesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) fetchImagesViewModelProvider)).put(FiltersVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) filtersVMProvider)).put(FontsVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) fontsVMProvider)).put(FreeDownloadVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) freeDownloadVMProvider)).put(GalleryVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) galleryVMProvider)).put(LogoChooseVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) logoChooseVMProvider)).put(MediaDownloadVm_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mediaDownloadVmProvider)).put(MusicPlayerVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) musicPlayerVMProvider)).put(NotificationActionVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) notificationActionVMProvider)).put(PexelsImagesVm_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) pexelsImagesVmProvider)).put(PexelsVideoVm_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) pexelsVideoVmProvider)).put(PlaySateVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) playSateVMProvider)).put(ProjectsListTemplateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) projectsListTemplateViewModelProvider)).put(ProjectsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) projectsViewModelProvider)).put(RateUsVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) rateUsVMProvider)).put(SelectMediaVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) selectMediaVMProvider)).put(SelectMusicVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) selectMusicVMProvider)).put(SelectStickerVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) selectStickerVMProvider)).put(ShareLogoVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) shareLogoVMProvider)).put(SidlyEditorViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) sidlyEditorViewModelProvider)).put(StickerChooseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) stickerChooseViewModelProvider)).put(StickerVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) stickerVMProvider)).put(TextEditVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) textEditVMProvider)).put(TrackListVM_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) trackListVMProvider)).put(TutorialViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) tutorialViewModelProvider)).put(UnsplashVm_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) unsplashVmProvider)).build());
    }

    /**
     * Always empty. No ViewModel in this graph is created with assisted arguments, so every lookup
     * goes through getHiltViewModelMap.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * One class creates every ViewModel here by branching on id, instead of one factory class per
     * type. The id is fixed at construction and chosen in initialize().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Each case builds a new ViewModel from singleton providers, unscoped helpers and this
       * component's SavedStateHandle. The (T) cast is unchecked: if a provider field's type
       * parameter disagreed with its id, the ClassCastException would appear where the value is
       * used, not here.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          // Gets the cached AdminOption, which singleton case 19 builds over the AdminOptionImpl
          // of case 20.
          case 0: // com.garlero.settings.ui.AdminOptionsViewModel 
          return (T) new AdminOptionsViewModel(singletonCImpl.getAdminOptionsProvider.get());

          // Billing ViewModel: the application Context plus three singletons. These are
          // BillingConfig (case 21, through SidlyBillingConfig and GarleroRemoteConfig),
          // ApphudWrapper (case 4, the same one injected into SidlyApp) and the paywall converter
          // (case 24).
          case 1: // com.garlero.apphudbuy.ApphudBillingViewModel 
          return (T) new ApphudBillingViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBillingConfigProvider.get(), singletonCImpl.getWrapperProvider.get(), singletonCImpl.getConverterProvider.get());

          // Goes through getAppsInfoUseCase(), so each AppsVm gets a new use case and a new
          // AppInfoLocalStorage over the shared preview repo.
          case 2: // com.garlero.settings.ui.AppsVm 
          return (T) new AppsVm(viewModelCImpl.getAppsInfoUseCase());

          // The background repo (case 28) and scroll data store (case 30) are shared by every
          // BackgroundVm. The getOkHttp factory is called afresh at each construction, and whether
          // it returns one shared client is decided inside that factory.
          case 3: // com.ixnerex.backgrounds.ui.BackgroundVm 
          return (T) new BackgroundVm(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getBackGroundRepoProvider.get(), ApiModule_GetOkHttpFactory.getOkHttp(singletonCImpl.apiModule5), singletonCImpl.backgroundScrollDataStoreProvider.get());

          // Takes no dependencies. The same holds for CropImgVM, SelectMediaVM, SelectMusicVM,
          // SelectStickerVM and ShareLogoVM below.
          case 4: // com.garlero.apphudbuy.BuyNowRequestPremiumContentVM 
          return (T) new BuyNowRequestPremiumContentVM();

          // Each ChooseMediaVM receives its own ChooseMediaSettingsRepo from the helper.
          case 5: // com.garlero.choosemedia.ChooseMediaVM 
          return (T) new ChooseMediaVM(viewModelCImpl.chooseMediaSettingsRepo());

          // The widest music ViewModel, with eight arguments: the Context, the shared
          // MusicFilesManager (case 31), four new use cases, GarleroRemoteConfig and a client from
          // the getOkHttp factory. Argument order must follow the ChooseTrackVM constructor
          // exactly, because several parameters share the Context-like and repo-like shapes.
          case 6: // com.garlero.music.ui.ChooseTrackVM 
          return (T) new ChooseTrackVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.musicFilesManagerProvider.get(), viewModelCImpl.getGenresUseCase(), viewModelCImpl.setSongDownloadedUseCase(), viewModelCImpl.customSongDownloadedUseCase(), viewModelCImpl.getAppleGenresUseCase(), singletonCImpl.getRemoteGarleroConfigProvider.get(), ApiModule_GetOkHttpFactory.getOkHttp(singletonCImpl.apiModule5));

          // bookmarkedColorDao() is unscoped, so each ColorPickerViewModel gets a DAO drawn from
          // the one cached ColorDatabase of case 37.
          case 7: // com.garlero.colorlist.ColorPickerViewModel 
          return (T) new ColorPickerViewModel(singletonCImpl.bookmarkedColorDao());

          // ColorsRepo, case 38, pulls ColorsDao and ColorsDB (cases 39 and 40) on first use and
          // is then shared by every ColorsVM.
          case 8: // com.ixnerex.fontly.ColorsVM 
          return (T) new ColorsVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.colorsRepoProvider.get());

          // ConsentVM, FetchImagesViewModel, FreeDownloadVM, LogoChooseVM, MusicPlayerVM and
          // RateUsVM take the Application object, through provideApplication, instead of a plain
          // Context.
          case 9: // com.garlero.apphudbuy.ConsentVM 
          return (T) new ConsentVM(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          // Receives SidlyApp from provideContextProvider (case 41) rather than the plain Context.
          // It also gets the project DAO (case 42), a new FilesManager and the project counter
          // (case 46). The first call here may build ProjectsDB and both loaders it needs.
          case 10: // com.garlero.sidly.ui.create.CreateProjectViewModel 
          return (T) new CreateProjectViewModel(singletonCImpl.provideContextProvider.get(), singletonCImpl.getProjectsDaoProvider.get(), singletonCImpl.filesManager(), singletonCImpl.getProjectCounterProvider.get());

          case 11: // com.garlero.imagecrop.nav.CropImgVM 
          return (T) new CropImgVM();

          // EffectsRepo, case 47, is cached and owns the FilesManager made when it was first
          // built. The FilesManager is not rebuilt per EffectsVM.
          case 12: // com.ixnerex.fontly.EffectsVM 
          return (T) new EffectsVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.effectsRepoProvider.get());

          // Takes the Application only, so the graph supplies nothing else to it.
          case 13: // com.ixnerex.commonandroid.FetchImagesViewModel 
          return (T) new FetchImagesViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          // FiltersRepo, case 50, is the same instance that FiltersProviderImpl (case 64) wraps
          // for the editor's ContentModulesProvider.
          case 14: // com.ixnerex.fontly.FiltersVM 
          return (T) new FiltersVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.filtersRepoProvider.get());

          // Gets the same FontsContentRepo instance that BundledContentInitializer receives, so
          // font content touched by the initializer is visible here.
          case 15: // com.ixnerex.fontly.FontsVM 
          return (T) new FontsVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getFontsRepoProvider.get());

          // FreeFeatureUsageConfig comes from case 53, which wraps SidlyAdsConfig (case 54). That
          // config reads RemoteConfigImpl directly rather than through the RemoteConfig interface.
          case 16: // com.garlero.apphudbuy.FreeDownloadVM 
          return (T) new FreeDownloadVM(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideAdsConfigProvider.get());

          // Built from the Context alone, so every GalleryVM is independent of the other bindings.
          case 17: // com.garlero.choosemedia.gallery.GalleryVM 
          return (T) new GalleryVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 18: // com.garlero.chooselogo.LogoChooseVM 
          return (T) new LogoChooseVM(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          // MediaFilesManager (case 55) is shared. The getOkHttp factory is called again for every
          // MediaDownloadVm.
          case 19: // com.garlero.choosemedia.ui.MediaDownloadVm 
          return (T) new MediaDownloadVm(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.mediaFilesManagerProvider.get(), ApiModule_GetOkHttpFactory.getOkHttp(singletonCImpl.apiModule5));

          // Shares the MusicFilesManager of case 31 with ChooseTrackVM and SidlyEditorViewModel.
          case 20: // com.garlero.music.ui.player.MusicPlayerVM 
          return (T) new MusicPlayerVM(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.musicFilesManagerProvider.get());

          // Shares the OneSignalWrapper that is also injected into SidlyApp, because case 6 is
          // cached.
          case 21: // com.garlero.sidly.ui.onesignal.NotificationActionVM 
          return (T) new NotificationActionVM(singletonCImpl.oneSignalWrapperProvider.get());

          // The images and video ViewModels below share one IPexelsRepo (case 56), built over one
          // PexelsApi (case 57).
          case 22: // com.garlero.images.pexels.PexelsImagesVm 
          return (T) new PexelsImagesVm(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePexelsRepoProvider.get());

          case 23: // com.garlero.images.pexels.PexelsVideoVm 
          return (T) new PexelsVideoVm(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePexelsRepoProvider.get());

          // Needs only the Context, and no singleton is touched when it is created.
          case 24: // com.garlero.music.ui.PlaySateVM 
          return (T) new PlaySateVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Gets SidlyApp, a new FilesManager and a new GetFontsUseCase over the shared
          // ContentRepo.
          case 25: // com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel 
          return (T) new ProjectsListTemplateViewModel(singletonCImpl.provideContextProvider.get(), singletonCImpl.filesManager(), viewModelCImpl.getFontsUseCase());

          // Reads the same cached ProjectDao used by CreateProjectViewModel and
          // SidlyEditorViewModel, so project changes from either are seen here.
          case 26: // com.garlero.sidly.ui.main.projects.ProjectsViewModel 
          return (T) new ProjectsViewModel(singletonCImpl.getProjectsDaoProvider.get());

          // RateUsTrigger (case 58) is cached, so every RateUsVM sees the same trigger object.
          case 27: // com.garlero.apphudbuy.rateus.RateUsVM 
          return (T) new RateUsVM(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.rateUsTriggerProvider.get());

          case 28: // com.garlero.choosemedia.ui.SelectMediaVM 
          return (T) new SelectMediaVM();

          case 29: // com.garlero.music.ui.compose.SelectMusicVM 
          return (T) new SelectMusicVM();

          case 30: // com.garlero.staticsticker.ui.SelectStickerVM 
          return (T) new SelectStickerVM();

          case 31: // com.garlero.chooselogo.compose.ShareLogoVM 
          return (T) new ShareLogoVM();

          // The editor ViewModel takes eleven arguments. All but FilesManager and
          // GetSongByIdUseCase are singletons, including the app CoroutineScope (case 59), which
          // outlives the ViewModel. It also gets the resource drawable loader (45), the URI
          // StickerLoader (11) and Coil's ImageLoader (12). ContentModulesProvider (62) pulls
          // cases 63, 64, 50, 51 and 52 on its first use.
          case 32: // com.garlero.sidly.ui.home.SidlyEditorViewModel 
          return (T) new SidlyEditorViewModel(singletonCImpl.provideContextProvider.get(), singletonCImpl.getProjectsDaoProvider.get(), singletonCImpl.filesManager(), singletonCImpl.provideAppScopeProvider.get(), viewModelCImpl.getSongByIdUseCase(), singletonCImpl.getResourceDrawableLoaderProvider.get(), singletonCImpl.musicFilesManagerProvider.get(), singletonCImpl.getUriStickerLoaderProvider.get(), singletonCImpl.provideImageLoaderProvider.get(), singletonCImpl.getStickerRepoProvider.get(), singletonCImpl.contentModulesProvider.get());

          // The only ViewModel that receives the SavedStateHandle given to ViewModelCBuilder. Its
          // saved state therefore belongs to this ViewModel's own component.
          case 33: // com.garlero.choosesticker.StickerChooseViewModel 
          return (T) new StickerChooseViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.filesManager());

          // Shares StickerContentRepo (case 60) with the editor, and asks the getOkHttp factory
          // for a client at each construction.
          case 34: // com.garlero.staticsticker.StickerVM 
          return (T) new StickerVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getStickerRepoProvider.get(), ApiModule_GetOkHttpFactory.getOkHttp(singletonCImpl.apiModule5));

          // Uses the software URI StickerLoader of case 44, not the one MainActivity gets from
          // case 11. Both are built over the same ImageLoader of case 12.
          case 35: // com.garlero.textedit.TextEditVM 
          return (T) new TextEditVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getSoftwareUriStickerLoaderProvider.get());

          // Each TrackListVM gets three new use cases: one over IxnerexMusicRepo and two over
          // AppleMusicRepo.
          case 36: // com.garlero.music.ui.TrackListVM 
          return (T) new TrackListVM(viewModelCImpl.getSongsUseCase(), viewModelCImpl.getAppleSongsForGenreUseCase(), viewModelCImpl.findAppleSongsUseCase());

          case 37: // com.ixnerex.onboarding.TutorialViewModel 
          return (T) new TutorialViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // UnsplashVm shares IUnsplashRepo (case 65), which is built once over the UnsplashApi of
          // case 66.
          case 38: // com.garlero.images.unsplash.UnsplashVm 
          return (T) new UnsplashVm(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideUnsplashRepoProvider.get());

          // Reached only if initialize() passed an id outside 0 to 38. The AssertionError carries
          // the unknown id so the mismatch can be found.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds the component that lives across activity re-creation. A SavedStateHandleHolder must be
   * supplied, but the built component does not keep it.
   */
  private static final class ActivityRetainedCBuilder implements SidlyApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public SidlyApp_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if savedStateHandleHolder() was not called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Parent of every ActivityCImpl and ViewModelCImpl. Its only binding is the
   * ActivityRetainedLifecycle.
   */
  private static final class ActivityRetainedCImpl extends SidlyApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // The holder is forwarded to initialize(), which does not store it. Only the lifecycle
      // provider is set.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck keeps one lifecycle per retained component. Every call to
      // getActivityRetainedLifecycle() therefore returns the same object until this component is
      // dropped.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new ActivityCBuilder per call. Every activity built from it shares this retained
      // component as its parent.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id dispatch as the other SwitchingProviders, but with a single case for the lifecycle.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Only id 0 exists in this component, so any other id ends here.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Requires a Service before build(). The resulting component keeps only the singleton parent.
   */
  private static final class ServiceCBuilder implements SidlyApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public SidlyApp_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if service() was not called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Holds its singleton parent but declares no bindings. The Service is not stored.
   */
  private static final class ServiceCImpl extends SidlyApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * The application-wide component, holding every module and all scoped providers. Fields ending
   * in ImplProvider cache the concrete object, and the matching interface provider caches what the
   * module returns for it. Helper methods with no provider field build a new object on each call.
   */
  private static final class SingletonCImpl extends SidlyApp_HiltComponents.SingletonC {
    /**
     * The modules are kept because SwitchingProvider.get() reads them through singletonCImpl
     * whenever a binding is first built, long after the constructor has returned.
     */
    private final BuyModule buyModule;

    private final com.ixnerex.linkpreview.RepoModule repoModule5;

    private final com.ixnerex.linkpreview.linkpreview.api.ApiModule apiModule6;

    private final com.ixnerex.backgrounds.di.RepoModule repoModule3;

    private final com.ixnerex.backgrounds.di.ApiModule apiModule4;

    private final com.ixnerex.backgrounds.di.DbModule dbModule3;

    private final com.garlero.music.di.RepoModule repoModule1;

    private final com.garlero.music.di.DbModule dbModule1;

    private final com.garlero.music.di.ApiModule apiModule1;

    private final NetworkModule networkModule;

    private final com.garlero.staticsticker.data.di.RepoModule repoModule2;

    private final com.garlero.staticsticker.data.di.ApiModule apiModule3;

    private final com.garlero.staticsticker.data.di.DbModule dbModule2;

    private final ApiModule apiModule2;

    private final com.ixnerex.fontly.data.di.ApiModule apiModule5;

    private final RepoModule repoModule4;

    private final DbModule dbModule4;

    private final ImageLoaderModule imageLoaderModule;

    private final CommonModule commonModule;

    private final ApplicationContextModule applicationContextModule;

    private final BuyNowModule buyNowModule;

    private final SidlyContentModule sidlyContentModule;

    private final AppModule appModule;

    /**
     * A self reference passed into every SwitchingProvider and child builder, so they can reach
     * the providers and modules above.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * remoteConfigImplProvider and getRemoteConfigProvider are an implementation and interface
     * pair. Both are DoubleCheck-wrapped, so the module's RemoteConfig and the RemoteConfigImpl it
     * wraps are each created once.
     */
    Provider<RemoteConfigImpl> remoteConfigImplProvider;

    Provider<RemoteConfig> getRemoteConfigProvider;

    /**
     * EventLogger (case 2) is built from this BeforeLogger (case 3). SidlyApp receives the
     * EventLogger, not the BeforeLogger.
     */
    Provider<BeforeLogger> crashLyticsEventLoggerProvider;

    Provider<EventLogger> eventLoggerForRendererProvider;

    Provider<ApphudWrapperImpl> apphudWrapperImplProvider;

    Provider<ApphudWrapper> getWrapperProvider;

    Provider<OneSignalWrapper> oneSignalWrapperProvider;

    Provider<ContentDao> getContentDaoProvider;

    Provider<ContentDB> getContentDbProvider;

    Provider<ContentApi> getContentApiProvider;

    /**
     * Unlike its neighbours, this field is not wrapped in DoubleCheck, and only
     * provideContentRepoNEWProvider caches the repository. A direct get() on this field would make
     * a second ContentRepoImpl.
     */
    Provider<ContentRepoImpl> contentRepoImplProvider;

    Provider<ContentRepo> provideContentRepoNEWProvider;

    /**
     * Two StickerLoader providers exist: this URI loader (case 11) and
     * getSoftwareUriStickerLoaderProvider (case 44). They are told apart only by field name, so
     * the field chosen at each use decides which loader a consumer gets.
     */
    Provider<StickerLoader> getUriStickerLoaderProvider;

    Provider<ImageLoader> provideImageLoaderProvider;

    /**
     * Fully qualified because a second ContentDB type, the one in com.garlero.sidly, is also used
     * in this class.
     */
    Provider<com.ixnerex.fontly.data.db.ContentDB> getFontlyContentDbProvider;

    Provider<FontsDao> getFontsDaoProvider;

    Provider<BundledFontsConfig> bindHardcodedFontsConfigProvider;

    Provider<FontsContentRepoImpl> fontsContentRepoImplProvider;

    Provider<FontsContentRepo> getFontsRepoProvider;

    Provider<BundledContentInitializer> bundledContentInitializerProvider;

    Provider<AdminOptionImpl> adminOptionImplProvider;

    Provider<AdminOption> getAdminOptionsProvider;

    Provider<GarleroRemoteConfig> getRemoteGarleroConfigProvider;

    Provider<SidlyBillingConfig> sidlyBillingConfigProvider;

    Provider<BillingConfig> provideBillingConfigProvider;

    Provider<ApphudPaywalltoPaywallDataConverterImpl> apphudPaywalltoPaywallDataConverterImplProvider;

    Provider<ApphudPaywalltoPayWallDataConverter> getConverterProvider;

    Provider<LinkPreviewRepoImpl> linkPreviewRepoImplProvider;

    Provider<LinkPreviewRepo> getPreviewRepoProvider;

    Provider<BackgroundContentRepoImpl> backgroundContentRepoImplProvider;

    Provider<BackgroundContentRepo> getBackGroundRepoProvider;

    Provider<BackgroundScrollDataStore> backgroundScrollDataStoreProvider;

    Provider<MusicFilesManager> musicFilesManagerProvider;

    Provider<AppleApiTokenProvider> provideAppleApiTokenProvider;

    Provider<MusicRepoImpl> musicRepoImplProvider;

    Provider<IxnerexMusicRepo> getMusicRepoProvider;

    Provider<AppleRepoRepoImpl> appleRepoRepoImplProvider;

    Provider<AppleMusicRepo> getAppleMusicRepoProvider;

    Provider<ColorDatabase> provideColorDatabaseProvider;

    Provider<ColorsDB> getColorsDbProvider;

    Provider<ColorsDao> getColorsDaoProvider;

    Provider<ColorsRepo> colorsRepoProvider;

    /**
     * Typed SidlyApp rather than Context. Case 41 obtains it from AppModule given the application
     * Context.
     */
    Provider<SidlyApp> provideContextProvider;

    Provider<StickerLoader> getSoftwareUriStickerLoaderProvider;

    Provider<ResourceDrawableLoader> getResourceDrawableLoaderProvider;

    Provider<ProjectsDB> getDBProvider;

    Provider<ProjectDao> getProjectsDaoProvider;

    Provider<ProjectNumberProvider> getProjectCounterProvider;

    Provider<EffectsDB> getEffectsDbProvider;

    Provider<EffectsDao> getEffectsDaoProvider;

    Provider<EffectsRepo> effectsRepoProvider;

    Provider<FiltersDB> getFiltersDbProvider;

    Provider<FiltersDao> getFiltersDaoProvider;

    Provider<FiltersRepo> filtersRepoProvider;

    Provider<SidlyAdsConfig> sidlyAdsConfigProvider;

    Provider<FreeFeatureUsageConfig> provideAdsConfigProvider;

    Provider<MediaFilesManager> mediaFilesManagerProvider;

    Provider<PexelsApi> providePexelsApiProvider;

    Provider<IPexelsRepo> providePexelsRepoProvider;

    Provider<RateUsTrigger> rateUsTriggerProvider;

    /**
     * The app-wide CoroutineScope, created from SidlyApp because case 59 reads case 41.
     */
    Provider<CoroutineScope> provideAppScopeProvider;

    Provider<StickerContentRepoImpl> stickerContentRepoImplProvider;

    Provider<StickerContentRepo> getStickerRepoProvider;

    Provider<FiltersProviderImpl> filtersProviderImplProvider;

    Provider<FiltersProvider> getFilterProvider;

    Provider<ContentModulesProvider> contentModulesProvider;

    Provider<UnsplashApi> provideUnsplashApiProvider;

    Provider<IUnsplashRepo> provideUnsplashRepoProvider;

    /**
     * Stores the modules first, then runs the three initialize methods in order. Providers read
     * fields only when get() runs, so the order of assignments matters only in that every field
     * must be set before the first get(). That first get() happens after this constructor returns.
     */
    SingletonCImpl(com.garlero.music.di.ApiModule apiModule1,
        ApiModule apiModule2, com.garlero.staticsticker.data.di.ApiModule apiModule3,
        com.ixnerex.backgrounds.di.ApiModule apiModule4, com.ixnerex.fontly.data.di.ApiModule apiModule5,
        com.ixnerex.linkpreview.linkpreview.api.ApiModule apiModule6, AppModule appModule,
        ApplicationContextModule applicationContextModule, BuyModule buyModule,
        BuyNowModule buyNowModule, CommonModule commonModule,
        com.garlero.music.di.DbModule dbModule1, com.garlero.staticsticker.data.di.DbModule dbModule2,
        com.ixnerex.backgrounds.di.DbModule dbModule3, DbModule dbModule4,
        ImageLoaderModule imageLoaderModule, NetworkModule networkModule,
        com.garlero.music.di.RepoModule repoModule1,
        com.garlero.staticsticker.data.di.RepoModule repoModule2,
        com.ixnerex.backgrounds.di.RepoModule repoModule3, RepoModule repoModule4,
        com.ixnerex.linkpreview.RepoModule repoModule5, SidlyContentModule sidlyContentModule) {
      this.buyModule = buyModule;
      this.repoModule5 = repoModule5;
      this.apiModule6 = apiModule6;
      this.repoModule3 = repoModule3;
      this.apiModule4 = apiModule4;
      this.dbModule3 = dbModule3;
      this.repoModule1 = repoModule1;
      this.dbModule1 = dbModule1;
      this.apiModule1 = apiModule1;
      this.networkModule = networkModule;
      this.repoModule2 = repoModule2;
      this.apiModule3 = apiModule3;
      this.dbModule2 = dbModule2;
      this.apiModule2 = apiModule2;
      this.apiModule5 = apiModule5;
      this.repoModule4 = repoModule4;
      this.dbModule4 = dbModule4;
      this.imageLoaderModule = imageLoaderModule;
      this.commonModule = commonModule;
      this.applicationContextModule = applicationContextModule;
      this.buyNowModule = buyNowModule;
      this.sidlyContentModule = sidlyContentModule;
      this.appModule = appModule;

      // The provider assignments are spread over three methods. Together they set every provider
      // field, and none of them calls get().
      initialize(apiModule1, apiModule2, apiModule3, apiModule4, apiModule5, apiModule6, appModule, applicationContextModule, buyModule, buyNowModule, commonModule, dbModule1, dbModule2, dbModule3, dbModule4, imageLoaderModule, networkModule, repoModule1, repoModule2, repoModule3, repoModule4, repoModule5, sidlyContentModule);
      initialize2(apiModule1, apiModule2, apiModule3, apiModule4, apiModule5, apiModule6, appModule, applicationContextModule, buyModule, buyNowModule, commonModule, dbModule1, dbModule2, dbModule3, dbModule4, imageLoaderModule, networkModule, repoModule1, repoModule2, repoModule3, repoModule4, repoModule5, sidlyContentModule);
      initialize3(apiModule1, apiModule2, apiModule3, apiModule4, apiModule5, apiModule6, appModule, applicationContextModule, buyModule, buyNowModule, commonModule, dbModule1, dbModule2, dbModule3, dbModule4, imageLoaderModule, networkModule, repoModule1, repoModule2, repoModule3, repoModule4, repoModule5, sidlyContentModule);

    }

    /**
     * Not scoped. Each caller, such as CreateProjectViewModel, ContentRepoImpl or
     * FontsContentRepoImpl, gets its own FilesManager built from the Context and a client from the
     * getOkHttp factory.
     */
    FilesManager filesManager() {
      return new FilesManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), ApiModule_GetOkHttpFactory.getOkHttp(apiModule5));
    }

    /**
     * Builds a new settings repo per call. Its only caller is case 15, which runs once under
     * DoubleCheck, so in practice one instance exists.
     */
    CustomFontSettingsRepo customFontSettingsRepo() {
      return new CustomFontSettingsRepo(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * backGroundsDB() and backgroundDao() are unscoped, but their only caller is case 29, which
     * runs once under DoubleCheck. As a result, one background database and DAO are made for the
     * repository.
     */
    BackGroundsDB backGroundsDB() {
      return DbModule_GetContentDbFactory.getContentDb(dbModule3, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    BackgroundDao backgroundDao() {
      return DbModule_GetBackgroundDaoFactory.getBackgroundDao(dbModule3, backGroundsDB());
    }

    /**
     * Reaches the music DB through factories named GetContentDb and GetBackgroundDao in the music
     * package. It is called only through musicDao() from case 33, which runs once.
     */
    MusicDB musicDB() {
      return com.garlero.music.di.DbModule_GetContentDbFactory.getContentDb(dbModule1, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    MusicDao musicDao() {
      return com.garlero.music.di.DbModule_GetBackgroundDaoFactory.getBackgroundDao(dbModule1, musicDB());
    }

    /**
     * Both music APIs read the cached AppleApiTokenProvider (case 34), which itself reads
     * RemoteConfig (case 0). The APIs themselves are rebuilt on each call of these helpers.
     */
    IxnerexMusicApi ixnerexMusicApi() {
      return ApiModule_GetBackgroundApiFactory.getBackgroundApi(apiModule1, provideAppleApiTokenProvider.get());
    }

    AppleApi appleApi() {
      return ApiModule_GetAppleApiFactory.getAppleApi(apiModule1, provideAppleApiTokenProvider.get());
    }

    /**
     * An unscoped DAO over the cached ColorDatabase. It is called once per ColorPickerViewModel
     * creation.
     */
    BookmarkedColorDao bookmarkedColorDao() {
      return ColorDatabaseModule_ProvideBookmarkedColorDaoFactory.provideBookmarkedColorDao(provideColorDatabaseProvider.get());
    }

    /**
     * The sticker database is reached only through stickerDao() in case 61, which runs once.
     */
    StickersContentDB stickersContentDB() {
      return com.garlero.staticsticker.data.di.DbModule_GetContentDbFactory.getContentDb(dbModule2, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    StickerDao stickerDao() {
      return DbModule_GetStickerDaoFactory.getStickerDao(dbModule2, stickersContentDB());
    }

    /**
     * First third of the provider assignments, covering ids 0 to 23. Each implementation provider
     * is set before the interface provider that depends on it, though no get() runs here, so that
     * order carries no runtime effect.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final com.garlero.music.di.ApiModule apiModule1,
        final ApiModule apiModule2, final com.garlero.staticsticker.data.di.ApiModule apiModule3,
        final com.ixnerex.backgrounds.di.ApiModule apiModule4, final com.ixnerex.fontly.data.di.ApiModule apiModule5,
        final com.ixnerex.linkpreview.linkpreview.api.ApiModule apiModule6, final AppModule appModule,
        final ApplicationContextModule applicationContextModule, final BuyModule buyModule,
        final BuyNowModule buyNowModule, final CommonModule commonModule,
        final com.garlero.music.di.DbModule dbModule1, final com.garlero.staticsticker.data.di.DbModule dbModule2,
        final com.ixnerex.backgrounds.di.DbModule dbModule3, final DbModule dbModule4,
        final ImageLoaderModule imageLoaderModule, final NetworkModule networkModule,
        final com.garlero.music.di.RepoModule repoModule1,
        final com.garlero.staticsticker.data.di.RepoModule repoModule2,
        final com.ixnerex.backgrounds.di.RepoModule repoModule3, final RepoModule repoModule4,
        final com.ixnerex.linkpreview.RepoModule repoModule5,
        final SidlyContentModule sidlyContentModule) {
      // Worked chain: the first getRemoteConfigProvider.get() runs case 0, which calls
      // remoteConfigImplProvider.get(). That runs case 1 and caches one RemoteConfigImpl. Later,
      // case 23 (GarleroRemoteConfig) and case 54 (SidlyAdsConfig) reuse that same cached object
      // instead of building another.
      this.remoteConfigImplProvider = DoubleCheck.provider(new SwitchingProvider<RemoteConfigImpl>(singletonCImpl, 1));
      this.getRemoteConfigProvider = DoubleCheck.provider(new SwitchingProvider<RemoteConfig>(singletonCImpl, 0));
      this.crashLyticsEventLoggerProvider = DoubleCheck.provider(new SwitchingProvider<BeforeLogger>(singletonCImpl, 3));
      this.eventLoggerForRendererProvider = DoubleCheck.provider(new SwitchingProvider<EventLogger>(singletonCImpl, 2));
      this.apphudWrapperImplProvider = DoubleCheck.provider(new SwitchingProvider<ApphudWrapperImpl>(singletonCImpl, 5));
      this.getWrapperProvider = DoubleCheck.provider(new SwitchingProvider<ApphudWrapper>(singletonCImpl, 4));
      this.oneSignalWrapperProvider = DoubleCheck.provider(new SwitchingProvider<OneSignalWrapper>(singletonCImpl, 6));
      this.getContentDaoProvider = DoubleCheck.provider(new SwitchingProvider<ContentDao>(singletonCImpl, 8));
      this.getContentDbProvider = DoubleCheck.provider(new SwitchingProvider<ContentDB>(singletonCImpl, 9));
      this.getContentApiProvider = DoubleCheck.provider(new SwitchingProvider<ContentApi>(singletonCImpl, 10));
      // A bare SwitchingProvider for id 7. The DoubleCheck on the next line supplies the caching,
      // and the raw cast lets a ContentRepoImpl provider stand in for a Provider<ContentRepo>.
      this.contentRepoImplProvider = new SwitchingProvider<>(singletonCImpl, 7);
      this.provideContentRepoNEWProvider = DoubleCheck.provider((Provider) contentRepoImplProvider);
      this.getUriStickerLoaderProvider = DoubleCheck.provider(new SwitchingProvider<StickerLoader>(singletonCImpl, 11));
      this.provideImageLoaderProvider = DoubleCheck.provider(new SwitchingProvider<ImageLoader>(singletonCImpl, 12));
      // The fonts chain runs database (17), DAO (16), bundled config (18), implementation (15),
      // interface (14) and initializer (13). Each step caches its result once built.
      this.getFontlyContentDbProvider = DoubleCheck.provider(new SwitchingProvider<com.ixnerex.fontly.data.db.ContentDB>(singletonCImpl, 17));
      this.getFontsDaoProvider = DoubleCheck.provider(new SwitchingProvider<FontsDao>(singletonCImpl, 16));
      this.bindHardcodedFontsConfigProvider = DoubleCheck.provider(new SwitchingProvider<BundledFontsConfig>(singletonCImpl, 18));
      this.fontsContentRepoImplProvider = DoubleCheck.provider(new SwitchingProvider<FontsContentRepoImpl>(singletonCImpl, 15));
      this.getFontsRepoProvider = DoubleCheck.provider(new SwitchingProvider<FontsContentRepo>(singletonCImpl, 14));
      this.bundledContentInitializerProvider = DoubleCheck.provider(new SwitchingProvider<BundledContentInitializer>(singletonCImpl, 13));
      // The admin option pair: 20 builds AdminOptionImpl from the Context, and 19 returns
      // CommonModule's binding of it.
      this.adminOptionImplProvider = DoubleCheck.provider(new SwitchingProvider<AdminOptionImpl>(singletonCImpl, 20));
      this.getAdminOptionsProvider = DoubleCheck.provider(new SwitchingProvider<AdminOption>(singletonCImpl, 19));
      // The billing chain runs 23, then 22, then 21. BillingConfig therefore depends on
      // GarleroRemoteConfig, which in turn shares RemoteConfigImpl with case 0.
      this.getRemoteGarleroConfigProvider = DoubleCheck.provider(new SwitchingProvider<GarleroRemoteConfig>(singletonCImpl, 23));
      this.sidlyBillingConfigProvider = DoubleCheck.provider(new SwitchingProvider<SidlyBillingConfig>(singletonCImpl, 22));
      this.provideBillingConfigProvider = DoubleCheck.provider(new SwitchingProvider<BillingConfig>(singletonCImpl, 21));
    }

    /**
     * Second third of the assignments, ids 24 to 52. It covers the converter, preview, background,
     * music, colors, project and effects bindings, plus the filters database.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final com.garlero.music.di.ApiModule apiModule1,
        final ApiModule apiModule2, final com.garlero.staticsticker.data.di.ApiModule apiModule3,
        final com.ixnerex.backgrounds.di.ApiModule apiModule4, final com.ixnerex.fontly.data.di.ApiModule apiModule5,
        final com.ixnerex.linkpreview.linkpreview.api.ApiModule apiModule6, final AppModule appModule,
        final ApplicationContextModule applicationContextModule, final BuyModule buyModule,
        final BuyNowModule buyNowModule, final CommonModule commonModule,
        final com.garlero.music.di.DbModule dbModule1, final com.garlero.staticsticker.data.di.DbModule dbModule2,
        final com.ixnerex.backgrounds.di.DbModule dbModule3, final DbModule dbModule4,
        final ImageLoaderModule imageLoaderModule, final NetworkModule networkModule,
        final com.garlero.music.di.RepoModule repoModule1,
        final com.garlero.staticsticker.data.di.RepoModule repoModule2,
        final com.ixnerex.backgrounds.di.RepoModule repoModule3, final RepoModule repoModule4,
        final com.ixnerex.linkpreview.RepoModule repoModule5,
        final SidlyContentModule sidlyContentModule) {
      this.apphudPaywalltoPaywallDataConverterImplProvider = DoubleCheck.provider(new SwitchingProvider<ApphudPaywalltoPaywallDataConverterImpl>(singletonCImpl, 25));
      this.getConverterProvider = DoubleCheck.provider(new SwitchingProvider<ApphudPaywalltoPayWallDataConverter>(singletonCImpl, 24));
      this.linkPreviewRepoImplProvider = DoubleCheck.provider(new SwitchingProvider<LinkPreviewRepoImpl>(singletonCImpl, 27));
      this.getPreviewRepoProvider = DoubleCheck.provider(new SwitchingProvider<LinkPreviewRepo>(singletonCImpl, 26));
      this.backgroundContentRepoImplProvider = DoubleCheck.provider(new SwitchingProvider<BackgroundContentRepoImpl>(singletonCImpl, 29));
      this.getBackGroundRepoProvider = DoubleCheck.provider(new SwitchingProvider<BackgroundContentRepo>(singletonCImpl, 28));
      this.backgroundScrollDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<BackgroundScrollDataStore>(singletonCImpl, 30));
      this.musicFilesManagerProvider = DoubleCheck.provider(new SwitchingProvider<MusicFilesManager>(singletonCImpl, 31));
      // The token provider (34) is set before the music repos (33 and 36) that build APIs with it.
      // As elsewhere, the ordering has no effect until get() runs.
      this.provideAppleApiTokenProvider = DoubleCheck.provider(new SwitchingProvider<AppleApiTokenProvider>(singletonCImpl, 34));
      this.musicRepoImplProvider = DoubleCheck.provider(new SwitchingProvider<MusicRepoImpl>(singletonCImpl, 33));
      this.getMusicRepoProvider = DoubleCheck.provider(new SwitchingProvider<IxnerexMusicRepo>(singletonCImpl, 32));
      this.appleRepoRepoImplProvider = DoubleCheck.provider(new SwitchingProvider<AppleRepoRepoImpl>(singletonCImpl, 36));
      this.getAppleMusicRepoProvider = DoubleCheck.provider(new SwitchingProvider<AppleMusicRepo>(singletonCImpl, 35));
      this.provideColorDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<ColorDatabase>(singletonCImpl, 37));
      this.getColorsDbProvider = DoubleCheck.provider(new SwitchingProvider<ColorsDB>(singletonCImpl, 40));
      this.getColorsDaoProvider = DoubleCheck.provider(new SwitchingProvider<ColorsDao>(singletonCImpl, 39));
      this.colorsRepoProvider = DoubleCheck.provider(new SwitchingProvider<ColorsRepo>(singletonCImpl, 38));
      this.provideContextProvider = DoubleCheck.provider(new SwitchingProvider<SidlyApp>(singletonCImpl, 41));
      this.getSoftwareUriStickerLoaderProvider = DoubleCheck.provider(new SwitchingProvider<StickerLoader>(singletonCImpl, 44));
      this.getResourceDrawableLoaderProvider = DoubleCheck.provider(new SwitchingProvider<ResourceDrawableLoader>(singletonCImpl, 45));
      // ProjectsDB (43) depends on cases 44 and 45, which are set just above it.
      this.getDBProvider = DoubleCheck.provider(new SwitchingProvider<ProjectsDB>(singletonCImpl, 43));
      this.getProjectsDaoProvider = DoubleCheck.provider(new SwitchingProvider<ProjectDao>(singletonCImpl, 42));
      this.getProjectCounterProvider = DoubleCheck.provider(new SwitchingProvider<ProjectNumberProvider>(singletonCImpl, 46));
      this.getEffectsDbProvider = DoubleCheck.provider(new SwitchingProvider<EffectsDB>(singletonCImpl, 49));
      this.getEffectsDaoProvider = DoubleCheck.provider(new SwitchingProvider<EffectsDao>(singletonCImpl, 48));
      this.effectsRepoProvider = DoubleCheck.provider(new SwitchingProvider<EffectsRepo>(singletonCImpl, 47));
      this.getFiltersDbProvider = DoubleCheck.provider(new SwitchingProvider<FiltersDB>(singletonCImpl, 52));
    }

    /**
     * Last third, ids 50, 51 and 53 to 66: filters, ads config, media files, the image-search
     * repos, rate-us, the app scope, stickers, the filter provider chain and the content modules.
     */
    @SuppressWarnings("unchecked")
    private void initialize3(final com.garlero.music.di.ApiModule apiModule1,
        final ApiModule apiModule2, final com.garlero.staticsticker.data.di.ApiModule apiModule3,
        final com.ixnerex.backgrounds.di.ApiModule apiModule4, final com.ixnerex.fontly.data.di.ApiModule apiModule5,
        final com.ixnerex.linkpreview.linkpreview.api.ApiModule apiModule6, final AppModule appModule,
        final ApplicationContextModule applicationContextModule, final BuyModule buyModule,
        final BuyNowModule buyNowModule, final CommonModule commonModule,
        final com.garlero.music.di.DbModule dbModule1, final com.garlero.staticsticker.data.di.DbModule dbModule2,
        final com.ixnerex.backgrounds.di.DbModule dbModule3, final DbModule dbModule4,
        final ImageLoaderModule imageLoaderModule, final NetworkModule networkModule,
        final com.garlero.music.di.RepoModule repoModule1,
        final com.garlero.staticsticker.data.di.RepoModule repoModule2,
        final com.ixnerex.backgrounds.di.RepoModule repoModule3, final RepoModule repoModule4,
        final com.ixnerex.linkpreview.RepoModule repoModule5,
        final SidlyContentModule sidlyContentModule) {
      this.getFiltersDaoProvider = DoubleCheck.provider(new SwitchingProvider<FiltersDao>(singletonCImpl, 51));
      this.filtersRepoProvider = DoubleCheck.provider(new SwitchingProvider<FiltersRepo>(singletonCImpl, 50));
      this.sidlyAdsConfigProvider = DoubleCheck.provider(new SwitchingProvider<SidlyAdsConfig>(singletonCImpl, 54));
      this.provideAdsConfigProvider = DoubleCheck.provider(new SwitchingProvider<FreeFeatureUsageConfig>(singletonCImpl, 53));
      this.mediaFilesManagerProvider = DoubleCheck.provider(new SwitchingProvider<MediaFilesManager>(singletonCImpl, 55));
      this.providePexelsApiProvider = DoubleCheck.provider(new SwitchingProvider<PexelsApi>(singletonCImpl, 57));
      this.providePexelsRepoProvider = DoubleCheck.provider(new SwitchingProvider<IPexelsRepo>(singletonCImpl, 56));
      this.rateUsTriggerProvider = DoubleCheck.provider(new SwitchingProvider<RateUsTrigger>(singletonCImpl, 58));
      this.provideAppScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 59));
      this.stickerContentRepoImplProvider = DoubleCheck.provider(new SwitchingProvider<StickerContentRepoImpl>(singletonCImpl, 61));
      this.getStickerRepoProvider = DoubleCheck.provider(new SwitchingProvider<StickerContentRepo>(singletonCImpl, 60));
      this.filtersProviderImplProvider = DoubleCheck.provider(new SwitchingProvider<FiltersProviderImpl>(singletonCImpl, 64));
      this.getFilterProvider = DoubleCheck.provider(new SwitchingProvider<FiltersProvider>(singletonCImpl, 63));
      // ContentModulesProvider (62) depends on the FiltersProvider chain, 63 then 64 then 50,
      // which ends at the FiltersRepo assigned just above.
      this.contentModulesProvider = DoubleCheck.provider(new SwitchingProvider<ContentModulesProvider>(singletonCImpl, 62));
      this.provideUnsplashApiProvider = DoubleCheck.provider(new SwitchingProvider<UnsplashApi>(singletonCImpl, 66));
      this.provideUnsplashRepoProvider = DoubleCheck.provider(new SwitchingProvider<IUnsplashRepo>(singletonCImpl, 65));
    }

    @Override
    public void injectSidlyApp(SidlyApp sidlyApp) {
      // Delegates to injectSidlyApp2, which sets the four fields.
      injectSidlyApp2(sidlyApp);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No module adds an element to this set, so it is always empty.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder. Every retained component it builds has its own lifecycle
      // provider.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A fresh builder per service. The resulting component only links back to this singleton.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Sets four fields on the application in order. The first get() on each provider builds and
     * caches its singleton, so injection also creates RemoteConfigImpl, both loggers,
     * ApphudWrapperImpl and OneSignalWrapper at this point. ViewModels asking later for those
     * types receive these same objects.
     */
    private SidlyApp injectSidlyApp2(SidlyApp instance) {
      SidlyApp_MembersInjector.injectRemoteConfig(instance, getRemoteConfigProvider.get());
      SidlyApp_MembersInjector.injectRenderEventLogger(instance, eventLoggerForRendererProvider.get());
      SidlyApp_MembersInjector.injectApphudWrapper(instance, getWrapperProvider.get());
      SidlyApp_MembersInjector.injectOneSignalWrapper(instance, oneSignalWrapperProvider.get());
      return instance;
    }

    /**
     * The central factory for every scoped binding. Each provider field wraps one instance with
     * its own id, and get() builds that binding by pulling other provider fields of singletonCImpl
     * at that moment. Creating one binding can therefore build a chain; for example, id 8 first
     * builds id 9.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * The (T) cast is unchecked, so each provider field's declared type must match its case.
       * Otherwise the error surfaces at the consumer, not here.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          // Returns AppModule's RemoteConfig over the cached RemoteConfigImpl of case 1.
          case 0: // com.garlero.sidly.common.RemoteConfig 
          return (T) AppModule_GetRemoteConfigFactory.getRemoteConfig(singletonCImpl.appModule, singletonCImpl.remoteConfigImplProvider.get());

          case 1: // com.garlero.sidly.common.RemoteConfigImpl 
          return (T) new RemoteConfigImpl();

          // AppModule makes the renderer EventLogger from the BeforeLogger of case 3.
          case 2: // com.garlero.engine.EventLogger 
          return (T) AppModule_EventLoggerForRendererFactory.eventLoggerForRenderer(singletonCImpl.appModule, singletonCImpl.crashLyticsEventLoggerProvider.get());

          // BeforeLogger needs nothing but AppModule, so it is the leaf of the logger chain.
          case 3: // com.garlero.sidly.common.BeforeLogger 
          return (T) AppModule_CrashLyticsEventLoggerFactory.crashLyticsEventLogger(singletonCImpl.appModule);

          // Interface binding: BuyNowModule returns its ApphudWrapper over the ApphudWrapperImpl
          // of case 5.
          case 4: // com.garlero.apphudbuy.apphudwrapper.ApphudWrapper 
          return (T) BuyNowModule_GetWrapperFactory.getWrapper(singletonCImpl.buyNowModule, singletonCImpl.apphudWrapperImplProvider.get());

          case 5: // com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl 
          return (T) new ApphudWrapperImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Built from the Context alone. It is shared between SidlyApp and NotificationActionVM.
          case 6: // com.garlero.onesignal.OneSignalWrapper 
          return (T) new OneSignalWrapper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // ContentRepoImpl collects a DAO (case 8), an API (case 10), the Context, a new
          // FilesManager and a client from the getOkHttp factory. It is reached only through
          // provideContentRepoNEWProvider, which caches it.
          case 7: // com.garlero.sidly.data.ContentRepoImpl 
          return (T) new ContentRepoImpl(singletonCImpl.getContentDaoProvider.get(), singletonCImpl.getContentApiProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.filesManager(), ApiModule_GetOkHttpFactory.getOkHttp(singletonCImpl.apiModule5));

          // The DAO comes from the ContentDB of case 9, so every user of this DAO shares one
          // database object.
          case 8: // com.garlero.sidly.data.db.content.ContentDao 
          return (T) AppModule_GetContentDaoFactory.getContentDao(singletonCImpl.appModule, singletonCImpl.getContentDbProvider.get());

          case 9: // com.garlero.sidly.data.db.content.ContentDB 
          return (T) AppModule_GetContentDbFactory.getContentDb(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // ContentApi is built from apiModule2, the com.garlero.sidly.data.di module.
          case 10: // com.garlero.sidly.data.api.ContentApi 
          return (T) ApiModule_GetContentApiFactory.getContentApi(singletonCImpl.apiModule2);

          // This loader and case 44 both take the ImageLoader of case 12, so the two sticker
          // loaders sit on one ImageLoader.
          case 11: // com.garlero.engine.scene.sticker.StickerLoader 
          return (T) ImageLoaderModule_GetUriStickerLoaderFactory.getUriStickerLoader(singletonCImpl.imageLoaderModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideImageLoaderProvider.get());

          // One Coil ImageLoader for the whole app, shared by both sticker loaders and
          // SidlyEditorViewModel.
          case 12: // coil.ImageLoader 
          return (T) ImageLoaderModule_ProvideImageLoaderFactory.provideImageLoader(singletonCImpl.imageLoaderModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Wraps FontsContentRepo (case 14, then 15). Building it when MainActivity is injected
          // also builds the fonts DB chain of cases 16 and 17 and the bundled config of case 18.
          case 13: // com.ixnerex.fontly.data.BundledContentInitializer 
          return (T) new BundledContentInitializer(singletonCImpl.getFontsRepoProvider.get());

          case 14: // com.ixnerex.fontly.core.repo.FontsContentRepo 
          return (T) RepoModule_GetFontsRepoFactory.getFontsRepo(singletonCImpl.repoModule4, singletonCImpl.fontsContentRepoImplProvider.get());

          // Six inputs. FilesManager and CustomFontSettingsRepo are new here, but because this
          // case runs once under DoubleCheck, the repo keeps the same pair for its whole life.
          case 15: // com.ixnerex.fontly.data.repo.FontsContentRepoImpl 
          return (T) new FontsContentRepoImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), ApiModule_GetFontsApiFactory.getFontsApi(singletonCImpl.apiModule5), singletonCImpl.getFontsDaoProvider.get(), singletonCImpl.filesManager(), singletonCImpl.customFontSettingsRepo(), singletonCImpl.bindHardcodedFontsConfigProvider.get());

          case 16: // com.ixnerex.fontly.data.db.FontsDao 
          return (T) DbModule_GetContentDaoFactory.getContentDao(singletonCImpl.dbModule4, singletonCImpl.getFontlyContentDbProvider.get());

          case 17: // com.ixnerex.fontly.data.db.ContentDB 
          return (T) com.ixnerex.fontly.data.di.DbModule_GetContentDbFactory.getContentDb(singletonCImpl.dbModule4, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // The bundled fonts config comes from SidlyContentModule with no other inputs.
          case 18: // com.ixnerex.fontly.core.repo.BundledFontsConfig 
          return (T) SidlyContentModule_BindHardcodedFontsConfigFactory.bindHardcodedFontsConfig(singletonCImpl.sidlyContentModule);

          case 19: // com.ixnerex.commonandroid.admin.AdminOption 
          return (T) CommonModule_GetAdminOptionsFactory.getAdminOptions(singletonCImpl.commonModule, singletonCImpl.adminOptionImplProvider.get());

          case 20: // com.ixnerex.commonandroid.admin.AdminOptionImpl 
          return (T) new AdminOptionImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // BuyModule maps the SidlyBillingConfig of case 22 to BillingConfig for
          // ApphudBillingViewModel.
          case 21: // com.garlero.apphudbuy.BillingConfig 
          return (T) BuyModule_ProvideBillingConfigFactory.provideBillingConfig(singletonCImpl.buyModule, singletonCImpl.sidlyBillingConfigProvider.get());

          case 22: // com.garlero.sidly.ui.buy.compose.SidlyBillingConfig 
          return (T) new SidlyBillingConfig(singletonCImpl.getRemoteGarleroConfigProvider.get());

          // Shares RemoteConfigImpl with case 0, so RemoteConfig and GarleroRemoteConfig read the
          // same underlying object.
          case 23: // com.garlero.remoteconfig.GarleroRemoteConfig 
          return (T) AppModule_GetRemoteGarleroConfigFactory.getRemoteGarleroConfig(singletonCImpl.appModule, singletonCImpl.remoteConfigImplProvider.get());

          case 24: // com.garlero.apphudbuy.domain.converter.ApphudPaywalltoPayWallDataConverter 
          return (T) BuyNowModule_GetConverterFactory.getConverter(singletonCImpl.buyNowModule, singletonCImpl.apphudPaywalltoPaywallDataConverterImplProvider.get());

          // A no-argument converter, exposed through the interface binding of case 24.
          case 25: // com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl 
          return (T) new ApphudPaywalltoPaywallDataConverterImpl();

          case 26: // com.ixnerex.linkpreview.core.repo.LinkPreviewRepo 
          return (T) RepoModule_GetPreviewRepoFactory.getPreviewRepo(singletonCImpl.repoModule5, singletonCImpl.linkPreviewRepoImplProvider.get());

          // Five API objects from apiModule6. Each is fetched from its factory once, when this
          // case runs under DoubleCheck.
          case 27: // com.ixnerex.linkpreview.LinkPreviewRepoImpl 
          return (T) new LinkPreviewRepoImpl(ApiModule_GetLinkPreviewApiFactory.getLinkPreviewApi(singletonCImpl.apiModule6), ApiModule_GetInstaApiFactory.getInstaApi(singletonCImpl.apiModule6), ApiModule_GetTwitterApiFactory.getTwitterApi(singletonCImpl.apiModule6), ApiModule_GetYoutubeApiFactory.getYoutubeApi(singletonCImpl.apiModule6), ApiModule_GetAppstoreApiFactory.getAppstoreApi(singletonCImpl.apiModule6));

          case 28: // com.ixnerex.backgrounds.core.BackgroundContentRepo 
          return (T) RepoModule_GetBackGroundRepoFactory.getBackGroundRepo(singletonCImpl.repoModule3, singletonCImpl.backgroundContentRepoImplProvider.get());

          // backgroundDao() here builds the background DB and its DAO. Since case 29 runs once, so
          // do they.
          case 29: // com.ixnerex.backgrounds.data.repo.BackgroundContentRepoImpl 
          return (T) new BackgroundContentRepoImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), com.ixnerex.backgrounds.di.ApiModule_GetBackgroundApiFactory.getBackgroundApi(singletonCImpl.apiModule4), singletonCImpl.backgroundDao());

          case 30: // com.ixnerex.backgrounds.data.BackgroundScrollDataStore 
          return (T) new BackgroundScrollDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 31: // com.garlero.music.data.MusicFilesManager 
          return (T) new MusicFilesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // The music chain runs 32, then 33. MusicRepoImpl calls musicDao() and
          // ixnerexMusicApi(), and the latter reads case 34 and, through it, case 0.
          case 32: // com.garlero.music.core.IxnerexMusicRepo 
          return (T) RepoModule_GetMusicRepoFactory.getMusicRepo(singletonCImpl.repoModule1, singletonCImpl.musicRepoImplProvider.get());

          case 33: // com.garlero.music.data.MusicRepoImpl 
          return (T) new MusicRepoImpl(singletonCImpl.musicDao(), singletonCImpl.ixnerexMusicApi(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Reads RemoteConfig, so the first music API built creates RemoteConfigImpl if SidlyApp
          // injection has not already done so.
          case 34: // com.garlero.music.data.api.AppleApiTokenProvider 
          return (T) SidlyContentModule_ProvideAppleApiTokenProviderFactory.provideAppleApiTokenProvider(singletonCImpl.sidlyContentModule, singletonCImpl.getRemoteConfigProvider.get());

          case 35: // com.garlero.music.core.AppleMusicRepo 
          return (T) RepoModule_GetAppleMusicRepoFactory.getAppleMusicRepo(singletonCImpl.repoModule1, singletonCImpl.appleRepoRepoImplProvider.get());

          // Takes a newly built AppleApi. Because this case runs once, the repo keeps one API
          // object.
          case 36: // com.garlero.music.data.AppleRepoRepoImpl 
          return (T) new AppleRepoRepoImpl(singletonCImpl.appleApi(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // ColorDatabaseModule is called statically with no module instance, which is why the
          // Builder has no slot for it.
          case 37: // com.garlero.colorlist.db.ColorDatabase 
          return (T) ColorDatabaseModule_ProvideColorDatabaseFactory.provideColorDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // The colors chain runs 38, then 39, then 40. ColorsRepo also gets the colors API from
          // apiModule5.
          case 38: // com.ixnerex.fontly.data.repo.ColorsRepo 
          return (T) new ColorsRepo(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getColorsDaoProvider.get(), ApiModule_GetColorsApiFactory.getColorsApi(singletonCImpl.apiModule5));

          case 39: // com.ixnerex.fontly.data.db.colors.ColorsDao 
          return (T) DbModule_GetColorsDaoFactory.getColorsDao(singletonCImpl.dbModule4, singletonCImpl.getColorsDbProvider.get());

          case 40: // com.ixnerex.fontly.data.db.colors.ColorsDB 
          return (T) DbModule_GetColorsDbFactory.getColorsDb(singletonCImpl.dbModule4, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // AppModule turns the application Context into the SidlyApp type used by
          // CreateProjectViewModel, ProjectsListTemplateViewModel, SidlyEditorViewModel and the
          // app scope.
          case 41: // com.garlero.sidly.SidlyApp 
          return (T) AppModule_ProvideContextFactory.provideContext(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 42: // com.garlero.sidly.data.ProjectDao 
          return (T) AppModule_GetProjectsDaoFactory.getProjectsDao(singletonCImpl.appModule, singletonCImpl.getDBProvider.get());

          // ProjectsDB takes the software sticker loader (case 44) and the resource drawable
          // loader (case 45) besides the Context. Creating the project DAO of case 42 therefore
          // also creates those loaders and the shared ImageLoader.
          case 43: // com.garlero.sidly.data.ProjectsDB 
          return (T) AppModule_GetDBFactory.getDB(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getSoftwareUriStickerLoaderProvider.get(), singletonCImpl.getResourceDrawableLoaderProvider.get());

          case 44: // com.garlero.engine.scene.sticker.StickerLoader 
          return (T) ImageLoaderModule_GetSoftwareUriStickerLoaderFactory.getSoftwareUriStickerLoader(singletonCImpl.imageLoaderModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideImageLoaderProvider.get());

          case 45: // com.garlero.engine.scene.ResourceDrawableLoader 
          return (T) ImageLoaderModule_GetResourceDrawableLoaderFactory.getResourceDrawableLoader(singletonCImpl.imageLoaderModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // The project counter is built by CommonModule from the Context and shared by every
          // CreateProjectViewModel.
          case 46: // com.ixnerex.commonandroid.content.ProjectNumberProvider 
          return (T) CommonModule_GetProjectCounterProviderFactory.getProjectCounterProvider(singletonCImpl.commonModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // The effects chain runs 47, then 48, then 49. EffectsRepo also holds a FilesManager
          // made when this case runs.
          case 47: // com.ixnerex.fontly.data.repo.EffectsRepo 
          return (T) new EffectsRepo(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getEffectsDaoProvider.get(), ApiModule_GetEffectsApiFactory.getEffectsApi(singletonCImpl.apiModule5), singletonCImpl.filesManager());

          case 48: // com.ixnerex.fontly.data.db.effect.EffectsDao 
          return (T) DbModule_GetEffectsDaoFactory.getEffectsDao(singletonCImpl.dbModule4, singletonCImpl.getEffectsDbProvider.get());

          case 49: // com.ixnerex.fontly.data.db.effect.EffectsDB 
          return (T) DbModule_GetEffectsDbFactory.getEffectsDb(singletonCImpl.dbModule4, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // The filters chain runs 50, then 51, then 52. The same cached FiltersRepo serves
          // FiltersVM and FiltersProviderImpl.
          case 50: // com.ixnerex.fontly.data.repo.FiltersRepo 
          return (T) new FiltersRepo(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getFiltersDaoProvider.get(), ApiModule_GetFiltersApiFactory.getFiltersApi(singletonCImpl.apiModule5), singletonCImpl.filesManager());

          case 51: // com.ixnerex.fontly.data.db.filters.FiltersDao 
          return (T) DbModule_GetFiltersDaoFactory.getFiltersDao(singletonCImpl.dbModule4, singletonCImpl.getFiltersDbProvider.get());

          case 52: // com.ixnerex.fontly.data.db.filters.FiltersDB 
          return (T) DbModule_GetFiltersDbFactory.getFiltersDb(singletonCImpl.dbModule4, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // BuyModule maps SidlyAdsConfig (case 54) to FreeFeatureUsageConfig for FreeDownloadVM.
          case 53: // com.garlero.apphudbuy.FreeFeatureUsageConfig 
          return (T) BuyModule_ProvideAdsConfigFactory.provideAdsConfig(singletonCImpl.buyModule, singletonCImpl.sidlyAdsConfigProvider.get());

          case 54: // com.garlero.sidly.ui.buy.compose.SidlyAdsConfig 
          return (T) new SidlyAdsConfig(singletonCImpl.remoteConfigImplProvider.get());

          case 55: // com.garlero.choosemedia.data.MediaFilesManager 
          return (T) new MediaFilesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // NetworkModule builds the repo over the cached PexelsApi of case 57.
          case 56: // com.garlero.images.pexels.repo.IPexelsRepo 
          return (T) NetworkModule_ProvidePexelsRepoFactory.providePexelsRepo(singletonCImpl.networkModule, singletonCImpl.providePexelsApiProvider.get());

          case 57: // com.garlero.images.pexels.api.PexelsApi 
          return (T) NetworkModule_ProvidePexelsApiFactory.providePexelsApi(singletonCImpl.networkModule);

          // No inputs. Caching makes it one trigger object shared by all RateUsVM instances.
          case 58: // com.garlero.apphudbuy.rateus.RateUsTrigger 
          return (T) new RateUsTrigger();

          // The app scope is built from SidlyApp (case 41) and cached, so every holder, including
          // SidlyEditorViewModel, shares one scope.
          case 59: // kotlinx.coroutines.CoroutineScope 
          return (T) AppModule_ProvideAppScopeFactory.provideAppScope(singletonCImpl.appModule, singletonCImpl.provideContextProvider.get());

          // The sticker chain runs 60, then 61. StickerContentRepoImpl gets the stickers API from
          // apiModule3 and a DAO from stickerDao().
          case 60: // com.garlero.staticsticker.core.repo.StickerContentRepo 
          return (T) RepoModule_GetStickerRepoFactory.getStickerRepo(singletonCImpl.repoModule2, singletonCImpl.stickerContentRepoImplProvider.get());

          case 61: // com.garlero.staticsticker.data.repo.StickerContentRepoImpl 
          return (T) new StickerContentRepoImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), ApiModule_GetStickersApiFactory.getStickersApi(singletonCImpl.apiModule3), singletonCImpl.stickerDao());

          // ContentModulesProvider takes the FiltersProvider of case 63 and the Context.
          case 62: // com.ixnerex.fontly.ContentModulesProvider 
          return (T) new ContentModulesProvider(singletonCImpl.getFilterProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // RepoModule maps FiltersProviderImpl (case 64), which wraps FiltersRepo (case 50), to
          // the engine's FiltersProvider type.
          case 63: // com.garlero.engine.filters.FiltersProvider 
          return (T) RepoModule_GetFilterProviderFactory.getFilterProvider(singletonCImpl.repoModule4, singletonCImpl.filtersProviderImplProvider.get());

          case 64: // com.ixnerex.fontly.data.FiltersProviderImpl 
          return (T) new FiltersProviderImpl(singletonCImpl.filtersRepoProvider.get());

          // NetworkModule builds the Unsplash repo over the cached API of case 66.
          case 65: // com.garlero.images.unsplash.repo.IUnsplashRepo 
          return (T) NetworkModule_ProvideUnsplashRepoFactory.provideUnsplashRepo(singletonCImpl.networkModule, singletonCImpl.provideUnsplashApiProvider.get());

          case 66: // com.garlero.images.unsplash.api.UnsplashApi 
          return (T) NetworkModule_ProvideUnsplashApiFactory.provideUnsplashApi(singletonCImpl.networkModule);

          // Reached only for an id not used in the initialize methods. The AssertionError carries
          // that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
