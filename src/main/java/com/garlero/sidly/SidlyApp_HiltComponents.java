/*
 * Declares the dependency-injection component tree for the app. SingletonC is the root, and the
 * subcomponents below it cover activity-retained, activity, view model, fragment, view,
 * view-with-fragment and service scopes. A parent reaches each child through a small module whose
 * subcomponents attribute names the child and whose single @Binds method exposes the child's
 * Builder under the matching Hilt builder interface. The resulting tree is SingletonC →
 * ActivityRetainedC → ActivityC → FragmentC → ViewWithFragmentC, with ViewModelC under
 * ActivityRetainedC, ViewC under ActivityC and ServiceC under SingletonC. The entry-point
 * interfaces each component implements are how Android-facing code pulls builders, factories and
 * injectors out of the graph.
 */
package com.garlero.sidly;

import com.garlero.apphudbuy.ApphudBillingViewModel_HiltModules;
import com.garlero.apphudbuy.BuyNowModule;
import com.garlero.apphudbuy.BuyNowRequestPremiumContentVM_HiltModules;
import com.garlero.apphudbuy.ConsentVM_HiltModules;
import com.garlero.apphudbuy.FreeDownloadVM_HiltModules;
import com.garlero.apphudbuy.rateus.RateUsVM_HiltModules;
import com.garlero.chooselogo.LogoChooseVM_HiltModules;
import com.garlero.chooselogo.compose.ShareLogoVM_HiltModules;
import com.garlero.chooselogo.fragments.LogoChooseFragment_GeneratedInjector;
import com.garlero.choosemedia.ChooseMediaVM_HiltModules;
import com.garlero.choosemedia.gallery.GalleryVM_HiltModules;
import com.garlero.choosemedia.ui.MediaDownloadVm_HiltModules;
import com.garlero.choosemedia.ui.SelectMediaVM_HiltModules;
import com.garlero.choosesticker.StickerChooseViewModel_HiltModules;
import com.garlero.colorlist.ColorPickerViewModel_HiltModules;
import com.garlero.colorlist.di.ColorDatabaseModule;
import com.garlero.imagecrop.nav.CropImgVM_HiltModules;
import com.garlero.images.di.NetworkModule;
import com.garlero.images.pexels.PexelsImagesVm_HiltModules;
import com.garlero.images.pexels.PexelsVideoVm_HiltModules;
import com.garlero.images.unsplash.UnsplashVm_HiltModules;
import com.garlero.music.di.ApiModule;
import com.garlero.music.di.DbModule;
import com.garlero.music.di.RepoModule;
import com.garlero.music.ui.ChooseTrackVM_HiltModules;
import com.garlero.music.ui.PlaySateVM_HiltModules;
import com.garlero.music.ui.TrackListVM_HiltModules;
import com.garlero.music.ui.compose.SelectMusicVM_HiltModules;
import com.garlero.music.ui.player.MusicPlayerVM_HiltModules;
import com.garlero.settings.ui.AdminOptionsViewModel_HiltModules;
import com.garlero.settings.ui.AppsVm_HiltModules;
import com.garlero.sidly.di.AppModule;
import com.garlero.sidly.di.SidlyContentModule;
import com.garlero.sidly.ui.buy.compose.BuyModule;
import com.garlero.sidly.ui.create.CreateProjectViewModel_HiltModules;
import com.garlero.sidly.ui.home.SidlyEditorViewModel_HiltModules;
import com.garlero.sidly.ui.main.projects.ProjectsViewModel_HiltModules;
import com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel_HiltModules;
import com.garlero.sidly.ui.onesignal.NotificationActionVM_HiltModules;
import com.garlero.staticsticker.StickerVM_HiltModules;
import com.garlero.staticsticker.ui.SelectStickerVM_HiltModules;
import com.garlero.textedit.TextEditVM_HiltModules;
import com.ixnerex.backgrounds.ui.BackgroundVm_HiltModules;
import com.ixnerex.commonandroid.FetchImagesViewModel_HiltModules;
import com.ixnerex.commonandroid.di.CommonModule;
import com.ixnerex.commonandroid.di.ImageLoaderModule;
import com.ixnerex.fontly.ColorsVM_HiltModules;
import com.ixnerex.fontly.EffectsVM_HiltModules;
import com.ixnerex.fontly.FiltersVM_HiltModules;
import com.ixnerex.fontly.FontsVM_HiltModules;
import com.ixnerex.onboarding.TutorialViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

public final class SidlyApp_HiltComponents {
  /**
   * Serves only as a container for the nested declarations and is never instantiated.
   */
  private SidlyApp_HiltComponents() {
  }

  /**
   * This leaf has no modules of its own, so it sees only bindings inherited from FragmentC.
   * FragmentC can create it because it installs ViewWithFragmentCBuilderModule.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Extending the Hilt builder interface lets ViewWithFragmentCBuilderModule hand this builder
     * out under that interface type, which is the only type the view component manager asks for.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Implementing LogoChooseFragment_GeneratedInjector is what lets that fragment have its fields
   * injected from this component. A new injected fragment type needs its own injector interface
   * added to this list. FragmentEntryPoint supplies the fragment's default view model factory.
   * ViewWithFragmentComponentBuilderEntryPoint lets views attached to a fragment obtain a
   * ViewWithFragmentC builder.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements LogoChooseFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * This leaf sits under ActivityC for views that are not tied to a fragment. It installs no
   * modules, so it resolves only bindings inherited from the activity and above.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * There is one BindsModule per view model, 39 in all, plus the factory's own wrapper module.
   * Each BindsModule adds its view model's binding to the map that ViewModelFactoriesEntryPoint
   * exposes to HiltViewModelFactory. The same 39 view models appear as KeyModule entries on
   * ActivityRetainedC, and the two lists must be kept in step. A view model whose key is missing
   * there is not treated as a Hilt one. A view model whose BindsModule is missing here cannot be
   * built.
   */
  @Subcomponent(
      modules = {
          AdminOptionsViewModel_HiltModules.BindsModule.class,
          ApphudBillingViewModel_HiltModules.BindsModule.class,
          AppsVm_HiltModules.BindsModule.class,
          BackgroundVm_HiltModules.BindsModule.class,
          BuyNowRequestPremiumContentVM_HiltModules.BindsModule.class,
          ChooseMediaVM_HiltModules.BindsModule.class,
          ChooseTrackVM_HiltModules.BindsModule.class,
          ColorPickerViewModel_HiltModules.BindsModule.class,
          ColorsVM_HiltModules.BindsModule.class,
          ConsentVM_HiltModules.BindsModule.class,
          CreateProjectViewModel_HiltModules.BindsModule.class,
          CropImgVM_HiltModules.BindsModule.class,
          EffectsVM_HiltModules.BindsModule.class,
          FetchImagesViewModel_HiltModules.BindsModule.class,
          FiltersVM_HiltModules.BindsModule.class,
          FontsVM_HiltModules.BindsModule.class,
          FreeDownloadVM_HiltModules.BindsModule.class,
          GalleryVM_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LogoChooseVM_HiltModules.BindsModule.class,
          MediaDownloadVm_HiltModules.BindsModule.class,
          MusicPlayerVM_HiltModules.BindsModule.class,
          NotificationActionVM_HiltModules.BindsModule.class,
          PexelsImagesVm_HiltModules.BindsModule.class,
          PexelsVideoVm_HiltModules.BindsModule.class,
          PlaySateVM_HiltModules.BindsModule.class,
          ProjectsListTemplateViewModel_HiltModules.BindsModule.class,
          ProjectsViewModel_HiltModules.BindsModule.class,
          RateUsVM_HiltModules.BindsModule.class,
          SelectMediaVM_HiltModules.BindsModule.class,
          SelectMusicVM_HiltModules.BindsModule.class,
          SelectStickerVM_HiltModules.BindsModule.class,
          ShareLogoVM_HiltModules.BindsModule.class,
          SidlyEditorViewModel_HiltModules.BindsModule.class,
          StickerChooseViewModel_HiltModules.BindsModule.class,
          StickerVM_HiltModules.BindsModule.class,
          TextEditVM_HiltModules.BindsModule.class,
          TrackListVM_HiltModules.BindsModule.class,
          TutorialViewModel_HiltModules.BindsModule.class,
          UnsplashVm_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // ActivityRetainedC obtains this builder through ViewModelCBuilderModule. HiltViewModelFactory
    // uses it to create a separate ViewModelC for each view model it builds.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * HiltWrapper_ActivityModule provides the activity's own bindings, and the
   * DefaultViewModelFactories module supplies the factory used by the activity and its fragments.
   * The two builder modules make FragmentC and ViewC children of this component.
   * MainActivity_GeneratedInjector is the route by which MainActivity's fields get filled, in the
   * same way MainActivity_MembersInjector does.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * This component outlives a single activity instance, so it holds the view-model KeySet
   * contributions, the retained-lifecycle module and the saved-state module.
   * ActivityCBuilderModule and ViewModelCBuilderModule sit in the middle of the list, but their
   * position has no effect: Dagger treats the modules as a set. Adding them here is what makes
   * ActivityC and ViewModelC children of this component.
   */
  @Subcomponent(
      modules = {
          AdminOptionsViewModel_HiltModules.KeyModule.class,
          ApphudBillingViewModel_HiltModules.KeyModule.class,
          AppsVm_HiltModules.KeyModule.class,
          BackgroundVm_HiltModules.KeyModule.class,
          BuyNowRequestPremiumContentVM_HiltModules.KeyModule.class,
          ChooseMediaVM_HiltModules.KeyModule.class,
          ChooseTrackVM_HiltModules.KeyModule.class,
          ColorPickerViewModel_HiltModules.KeyModule.class,
          ColorsVM_HiltModules.KeyModule.class,
          ConsentVM_HiltModules.KeyModule.class,
          CreateProjectViewModel_HiltModules.KeyModule.class,
          CropImgVM_HiltModules.KeyModule.class,
          EffectsVM_HiltModules.KeyModule.class,
          FetchImagesViewModel_HiltModules.KeyModule.class,
          FiltersVM_HiltModules.KeyModule.class,
          FontsVM_HiltModules.KeyModule.class,
          FreeDownloadVM_HiltModules.KeyModule.class,
          GalleryVM_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          LogoChooseVM_HiltModules.KeyModule.class,
          MediaDownloadVm_HiltModules.KeyModule.class,
          MusicPlayerVM_HiltModules.KeyModule.class,
          NotificationActionVM_HiltModules.KeyModule.class,
          PexelsImagesVm_HiltModules.KeyModule.class,
          PexelsVideoVm_HiltModules.KeyModule.class,
          PlaySateVM_HiltModules.KeyModule.class,
          ProjectsListTemplateViewModel_HiltModules.KeyModule.class,
          ProjectsViewModel_HiltModules.KeyModule.class,
          RateUsVM_HiltModules.KeyModule.class,
          SelectMediaVM_HiltModules.KeyModule.class,
          SelectMusicVM_HiltModules.KeyModule.class,
          SelectStickerVM_HiltModules.KeyModule.class,
          ShareLogoVM_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          SidlyEditorViewModel_HiltModules.KeyModule.class,
          StickerChooseViewModel_HiltModules.KeyModule.class,
          StickerVM_HiltModules.KeyModule.class,
          TextEditVM_HiltModules.KeyModule.class,
          TrackListVM_HiltModules.KeyModule.class,
          TutorialViewModel_HiltModules.KeyModule.class,
          UnsplashVm_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // SingletonC exposes this builder through its ActivityRetainedComponentBuilderEntryPoint
    // interface, using the binding in ActivityRetainedCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * This leaf sits directly under SingletonC with no modules and no injector interfaces. A service
   * injected through it therefore sees only application-wide bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * This is the root of the tree. Several modules share the simple names ApiModule, DbModule and
   * RepoModule, but only one of each name can be imported. The imported ones come from
   * com.garlero.music.di, and the rest are written out with their full package names. Both
   * Singleton annotations are present so that bindings scoped with either the jakarta or the javax
   * annotation are accepted in this component. SidlyApp_GeneratedInjector is how the application
   * object is injected. The builder entry points for ActivityRetainedC and ServiceC are how Hilt's
   * component managers start the child components.
   */
  @Component(
      modules = {
          ApiModule.class,
          com.garlero.sidly.data.di.ApiModule.class,
          com.garlero.staticsticker.data.di.ApiModule.class,
          com.ixnerex.backgrounds.di.ApiModule.class,
          com.ixnerex.fontly.data.di.ApiModule.class,
          com.ixnerex.linkpreview.linkpreview.api.ApiModule.class,
          AppModule.class,
          ApplicationContextModule.class,
          BuyModule.class,
          BuyNowModule.class,
          ColorDatabaseModule.class,
          CommonModule.class,
          DbModule.class,
          com.garlero.staticsticker.data.di.DbModule.class,
          com.ixnerex.backgrounds.di.DbModule.class,
          com.ixnerex.fontly.data.di.DbModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ImageLoaderModule.class,
          NetworkModule.class,
          RepoModule.class,
          com.garlero.sidly.di.RepoModule.class,
          com.garlero.staticsticker.data.di.RepoModule.class,
          com.ixnerex.backgrounds.di.RepoModule.class,
          com.ixnerex.fontly.data.di.RepoModule.class,
          com.ixnerex.linkpreview.RepoModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          SidlyContentModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements SidlyApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * The subcomponents attribute makes ViewWithFragmentC a child of whichever component installs
   * this module, which is FragmentC. The same pattern repeats in the six modules below, each
   * pairing one child with its parent.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Installed in ActivityC, this binding is what FragmentComponentBuilderEntryPoint returns when
     * a fragment asks for its component builder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Installed in ActivityC, this binding lets ViewComponentBuilderEntryPoint give plain views a
     * ViewC builder.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Installed in ActivityRetainedC, this binding lets ViewModelC see retained-scope bindings
     * such as the saved-state handle module, while each instance stays separate from the activity.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Installed in ActivityRetainedC, this binding is what ActivityComponentBuilderEntryPoint
     * returns. It places each ActivityC under the retained component rather than directly under
     * SingletonC.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Installed in SingletonC, this binding is what the retained component manager reaches through
     * SingletonC's builder entry point.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(
        ActivityRetainedC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Installed in SingletonC, this binding is what ServiceComponentBuilderEntryPoint returns for
     * each service that requests a component.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
