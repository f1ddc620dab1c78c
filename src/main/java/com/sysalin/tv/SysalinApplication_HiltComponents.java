/*
 * Declares the Dagger component tree Hilt uses for this app, from one application-wide root down
 * to per-service, per-activity, per-view-model, per-fragment and per-view components. Parent and
 * child are linked only through the small builder modules: a component that installs a builder
 * module becomes the parent of that module's subcomponent, and the module's @Binds hands out the
 * child's Builder under Hilt's generic builder type. The resulting tree is SingletonC, then
 * ActivityRetainedC and ServiceC, then ActivityC and ViewModelC under ActivityRetainedC, FragmentC
 * and ViewC under ActivityC, and ViewWithFragmentC under FragmentC. Each component also implements
 * entry-point interfaces, which is how Hilt's managers and app code reach the builders and objects
 * inside it.
 */
package com.sysalin.tv;

import com.sysalin.tv.aioplay.AioPlayViewModel_HiltModules;
import com.sysalin.tv.core.di.LibrarySyncModule;
import com.sysalin.tv.core.di.NetworkModule;
import com.sysalin.tv.core.di.ProfileModule;
import com.sysalin.tv.core.di.RepositoryModule;
import com.sysalin.tv.core.di.SupabaseModule;
import com.sysalin.tv.core.di.TorrentModule;
import com.sysalin.tv.core.di.TrackingModule;
import com.sysalin.tv.di.PluginModule;
import com.sysalin.tv.ui.components.posteroptions.PosterOptionsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.ExperienceModeSelectionViewModel_HiltModules;
import com.sysalin.tv.ui.screens.account.AccountViewModel_HiltModules;
import com.sysalin.tv.ui.screens.account.ServerConnectionViewModel_HiltModules;
import com.sysalin.tv.ui.screens.addon.AddonManagerViewModel_HiltModules;
import com.sysalin.tv.ui.screens.addon.CatalogOrderViewModel_HiltModules;
import com.sysalin.tv.ui.screens.calendar.CalendarViewModel_HiltModules;
import com.sysalin.tv.ui.screens.cast.CastDetailViewModel_HiltModules;
import com.sysalin.tv.ui.screens.collection.CollectionEditorViewModel_HiltModules;
import com.sysalin.tv.ui.screens.collection.CollectionManagementViewModel_HiltModules;
import com.sysalin.tv.ui.screens.collection.FolderDetailViewModel_HiltModules;
import com.sysalin.tv.ui.screens.detail.MetaDetailsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.home.HomeViewModel_HiltModules;
import com.sysalin.tv.ui.screens.library.LibraryViewModel_HiltModules;
import com.sysalin.tv.ui.screens.player.PlayerViewModel_HiltModules;
import com.sysalin.tv.ui.screens.plugin.PluginViewModel_HiltModules;
import com.sysalin.tv.ui.screens.profile.ProfileSelectionViewModel_HiltModules;
import com.sysalin.tv.ui.screens.search.SearchViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.AdvancedSettingsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.DebridSettingsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.DebugSettingsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.ExperienceModeSettingsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.HiltWrapper_AssessmentDataStoreEntryPoint;
import com.sysalin.tv.ui.screens.addon.AddonManagerMDBListEntryPoint;
import com.sysalin.tv.ui.screens.settings.HiltWrapper_ClearCwCacheEntryPoint;
import com.sysalin.tv.ui.screens.settings.HiltWrapper_ClearImageCacheEntryPoint;
import com.sysalin.tv.ui.screens.settings.HiltWrapper_ProfileManagerEntryPoint;
import com.sysalin.tv.ui.screens.settings.LayoutSettingsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.LibraryTransferViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.MDBListSettingsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.PlaybackSettingsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.ProfileSettingsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.SimklSettingsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.SupportersContributorsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.ThemeSettingsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.TmdbSettingsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.TrackingCredentialsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.TrackingSettingsViewModel_HiltModules;
import com.sysalin.tv.ui.screens.settings.TraktViewModel_HiltModules;
import com.sysalin.tv.ui.screens.stream.StreamScreenViewModel_HiltModules;
import com.sysalin.tv.ui.screens.tmdb.TmdbEntityBrowseViewModel_HiltModules;
import com.sysalin.tv.updater.UpdateViewModel_HiltModules;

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
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Holder for the nested component and module declarations; it carries no state of its own.
 */
public final class SysalinApplication_HiltComponents {
  /**
   * Private so the holder is never instantiated; only its nested types are used.
   */
  private SysalinApplication_HiltComponents() {
  }

  /**
   * Installed in SingletonC, this makes ServiceC a child of the root, so service objects can
   * depend on singletons but singletons cannot see service-scoped objects.
   */
  @dagger.Module(
      subcomponents = SysalinApplication_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Exposes ServiceC.Builder as ServiceComponentBuilder, the type Hilt's service component
     * manager asks for through the entry point that SingletonC implements.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC, making ActivityRetainedC the root's child; that component outlives an
   * activity's configuration changes, which is why activity and view-model components hang below
   * it.
   */
  @dagger.Module(
      subcomponents = SysalinApplication_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Lets Hilt's retained-component manager build ActivityRetainedC through the generic builder
     * interface without naming this class.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so every ActivityC is built inside a retained component and
   * can use its retained-scoped objects.
   */
  @dagger.Module(
      subcomponents = SysalinApplication_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Reached by Hilt's activity component manager through the entry point that ActivityRetainedC
     * implements.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, which makes ViewModelC a sibling of ActivityC rather than
   * its child, so a view model cannot receive activity-scoped objects.
   */
  @dagger.Module(
      subcomponents = SysalinApplication_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * HiltViewModelFactory uses this builder to create a ViewModelC for the view models it
     * constructs.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so ViewC sees activity-scoped objects but never fragment-scoped ones.
   */
  @dagger.Module(
      subcomponents = SysalinApplication_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Reached through the ViewComponentBuilderEntryPoint that ActivityC implements.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, so FragmentC sees everything its activity component and that
   * component's ancestors provide.
   */
  @dagger.Module(
      subcomponents = SysalinApplication_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Reached through the FragmentComponentBuilderEntryPoint that ActivityC implements.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so ViewWithFragmentC, unlike ViewC, can also reach fragment-scoped
   * objects.
   */
  @dagger.Module(
      subcomponents = SysalinApplication_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Reached through the ViewWithFragmentComponentBuilderEntryPoint that FragmentC implements.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          LibrarySyncModule.class,
          NetworkModule.class,
          SysalinApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          SysalinApplication_HiltComponents.ServiceCBuilderModule.class,
          PluginModule.class,
          ProfileModule.class,
          RepositoryModule.class,
          SupabaseModule.class,
          TorrentModule.class,
          TrackingModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements SysalinApplication_GeneratedInjector,
      HiltWrapper_AssessmentDataStoreEntryPoint,
      HiltWrapper_ClearCwCacheEntryPoint,
      HiltWrapper_ClearImageCacheEntryPoint,
      HiltWrapper_ProfileManagerEntryPoint,
      AddonManagerMDBListEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Per-view-model component: the BindsModule of each listed view model is installed here, while
   * the matching KeyModule sits in ActivityRetainedC; both lists name the same 38 view models.
   * HiltViewModelFactory's ViewModelModule and the ViewModelFactoriesEntryPoint are how Hilt's
   * factory reads the view models out of this component.
   */
  @Subcomponent(
      modules = {
          AccountViewModel_HiltModules.BindsModule.class,
          AddonManagerViewModel_HiltModules.BindsModule.class,
          AdvancedSettingsViewModel_HiltModules.BindsModule.class,
          AioPlayViewModel_HiltModules.BindsModule.class,
          CalendarViewModel_HiltModules.BindsModule.class,
          CastDetailViewModel_HiltModules.BindsModule.class,
          CatalogOrderViewModel_HiltModules.BindsModule.class,
          CollectionEditorViewModel_HiltModules.BindsModule.class,
          CollectionManagementViewModel_HiltModules.BindsModule.class,
          DebridSettingsViewModel_HiltModules.BindsModule.class,
          DebugSettingsViewModel_HiltModules.BindsModule.class,
          ExperienceModeSelectionViewModel_HiltModules.BindsModule.class,
          ExperienceModeSettingsViewModel_HiltModules.BindsModule.class,
          FolderDetailViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LayoutSettingsViewModel_HiltModules.BindsModule.class,
          LibraryTransferViewModel_HiltModules.BindsModule.class,
          LibraryViewModel_HiltModules.BindsModule.class,
          MDBListSettingsViewModel_HiltModules.BindsModule.class,
          MetaDetailsViewModel_HiltModules.BindsModule.class,
          PlaybackSettingsViewModel_HiltModules.BindsModule.class,
          PlayerViewModel_HiltModules.BindsModule.class,
          PluginViewModel_HiltModules.BindsModule.class,
          PosterOptionsViewModel_HiltModules.BindsModule.class,
          ProfileSelectionViewModel_HiltModules.BindsModule.class,
          ProfileSettingsViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          ServerConnectionViewModel_HiltModules.BindsModule.class,
          SimklSettingsViewModel_HiltModules.BindsModule.class,
          StreamScreenViewModel_HiltModules.BindsModule.class,
          SupportersContributorsViewModel_HiltModules.BindsModule.class,
          ThemeSettingsViewModel_HiltModules.BindsModule.class,
          TmdbEntityBrowseViewModel_HiltModules.BindsModule.class,
          TmdbSettingsViewModel_HiltModules.BindsModule.class,
          TrackingCredentialsViewModel_HiltModules.BindsModule.class,
          TrackingSettingsViewModel_HiltModules.BindsModule.class,
          TraktViewModel_HiltModules.BindsModule.class,
          UpdateViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Adds nothing to ViewModelComponentBuilder, so Dagger implements it and Hilt drives it
    // through that interface alone.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Per-activity component; implementing MainActivity_GeneratedInjector means MainActivity's
   * injection is served here, and the DefaultViewModelFactories and HiltViewModelFactory entry
   * points let the activity obtain the factory that builds view models through ViewModelC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          SysalinApplication_HiltComponents.FragmentCBuilderModule.class,
          SysalinApplication_HiltComponents.ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // The type bound by ActivityCBuilderModule; all its methods come from
    // ActivityComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component retained across an activity's configuration changes; it holds the KeyModule of each
   * view model listed in ViewModelC plus Hilt's lifecycle and SavedStateHandle modules, and
   * installs the builder modules that make ActivityC and ViewModelC its children. Its objects
   * therefore live longer than any single ActivityC.
   */
  @Subcomponent(
      modules = {
          AccountViewModel_HiltModules.KeyModule.class,
          AddonManagerViewModel_HiltModules.KeyModule.class,
          AdvancedSettingsViewModel_HiltModules.KeyModule.class,
          AioPlayViewModel_HiltModules.KeyModule.class,
          CalendarViewModel_HiltModules.KeyModule.class,
          CastDetailViewModel_HiltModules.KeyModule.class,
          CatalogOrderViewModel_HiltModules.KeyModule.class,
          CollectionEditorViewModel_HiltModules.KeyModule.class,
          CollectionManagementViewModel_HiltModules.KeyModule.class,
          DebridSettingsViewModel_HiltModules.KeyModule.class,
          DebugSettingsViewModel_HiltModules.KeyModule.class,
          ExperienceModeSelectionViewModel_HiltModules.KeyModule.class,
          ExperienceModeSettingsViewModel_HiltModules.KeyModule.class,
          FolderDetailViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LayoutSettingsViewModel_HiltModules.KeyModule.class,
          LibraryTransferViewModel_HiltModules.KeyModule.class,
          LibraryViewModel_HiltModules.KeyModule.class,
          MDBListSettingsViewModel_HiltModules.KeyModule.class,
          MetaDetailsViewModel_HiltModules.KeyModule.class,
          SysalinApplication_HiltComponents.ActivityCBuilderModule.class,
          SysalinApplication_HiltComponents.ViewModelCBuilderModule.class,
          PlaybackSettingsViewModel_HiltModules.KeyModule.class,
          PlayerViewModel_HiltModules.KeyModule.class,
          PluginViewModel_HiltModules.KeyModule.class,
          PosterOptionsViewModel_HiltModules.KeyModule.class,
          ProfileSelectionViewModel_HiltModules.KeyModule.class,
          ProfileSettingsViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          ServerConnectionViewModel_HiltModules.KeyModule.class,
          SimklSettingsViewModel_HiltModules.KeyModule.class,
          StreamScreenViewModel_HiltModules.KeyModule.class,
          SupportersContributorsViewModel_HiltModules.KeyModule.class,
          ThemeSettingsViewModel_HiltModules.KeyModule.class,
          TmdbEntityBrowseViewModel_HiltModules.KeyModule.class,
          TmdbSettingsViewModel_HiltModules.KeyModule.class,
          TrackingCredentialsViewModel_HiltModules.KeyModule.class,
          TrackingSettingsViewModel_HiltModules.KeyModule.class,
          TraktViewModel_HiltModules.KeyModule.class,
          UpdateViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The type bound by ActivityRetainedCBuilderModule and handed to Hilt's retained-component
    // manager.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Per-service component with no modules installed, so it serves bindings inherited from
   * SingletonC plus any ServiceScoped types built by constructor injection.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * The type bound by ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * ViewScoped like ViewC but a child of FragmentC rather than ActivityC; the two may share a
   * scope because neither is an ancestor of the other.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * The type bound by ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Per-fragment component; the FragmentEntryPoint gives fragments their view-model factory, and
   * the ViewWithFragmentComponentBuilderEntryPoint lets views attached to a fragment build
   * ViewWithFragmentC.
   */
  @Subcomponent(
      modules = SysalinApplication_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * The type bound by FragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC for views not tied to a fragment; like ServiceC, it installs no modules.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * The type bound by ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }
}
