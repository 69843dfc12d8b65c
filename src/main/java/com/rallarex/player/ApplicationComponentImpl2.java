/*
 * Holds the application-wide Dagger graph: every binding is a DoubleCheck-wrapped
 * SwitchingProvider with type 0, so each object is built lazily on its first get() and then reused
 * for the life of this component. SwitchingProvider reads the other provider fields back through
 * this instance to resolve dependencies, so building one binding can pull in a chain of others.
 * The component also hands out activity-retained and service builders and exposes KiwoRepository
 * to callers that reach it through AppEntryPoints.
 */
package com.rallarex.player;

import app.auth.KiwoRepository;

import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import java.util.Set;

public final class ApplicationComponentImpl2 extends AppEntryPoints {
  public final ApplicationContextModule applicationContextModule;

  /**
   * Self reference handed to the builders it creates, so they resolve bindings against this same
   * graph.
   */
  public final ApplicationComponentImpl2 applicationComponentImpl2 = this;

  public final Provider connectionPoolProvider;
  public final Provider okHttpClientProvider;
  public final Provider secureStorageProvider;
  public final Provider sharedPreferencesProvider;
  public final Provider gsonProvider;
  public final Provider kiwoRepositoryProvider;
  public final Provider streamOkHttpClientProvider;
  public final Provider playerManagerProvider;
  public final Provider tvSoundPlayerProvider;
  public final Provider xtreamApiProvider;
  public final Provider xtreamRepositoryProvider;
  public final Provider vpnControllerProvider;
  public final Provider addressResolverProvider;
  public final Provider contentRepositoryProvider;
  public final Provider webAppUpdaterProvider;
  public final Provider favoritesSharedPreferencesProvider;
  public final Provider favoritesRepositoryProvider;
  public final Provider watchHistoryStoreProvider;
  public final Provider remoteDataSourceProvider;
  public final Provider subtitleRepositoryProvider;

  /**
   * No provider is called here, only wrapped, so assignment order does not matter; but every field
   * must be set before the first get(), because SwitchingProvider reads sibling fields that would
   * still be null during construction.
   */
  public ApplicationComponentImpl2(ApplicationContextModule applicationContextModuleParam) {

    this.applicationContextModule = applicationContextModuleParam;

    // Each binding gets a provider for its SwitchingProvider id.
    connectionPoolProvider = DoubleCheck.provider(new SwitchingProvider(this, 2, 0));
    okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider(this, 1, 0));
    secureStorageProvider = DoubleCheck.provider(new SwitchingProvider(this, 3, 0));
    sharedPreferencesProvider = DoubleCheck.provider(new SwitchingProvider(this, 4, 0));
    gsonProvider = DoubleCheck.provider(new SwitchingProvider(this, 5, 0));
    // kiwoRepositoryProvider uses id 0 even though it is assigned after its dependencies (ids 1 to
    // 5); laziness means the id, not the line order, decides what gets built.
    kiwoRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this, 0, 0));
    streamOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider(this, 7, 0));
    playerManagerProvider = DoubleCheck.provider(new SwitchingProvider(this, 6, 0));
    tvSoundPlayerProvider = DoubleCheck.provider(new SwitchingProvider(this, 8, 0));
    xtreamApiProvider = DoubleCheck.provider(new SwitchingProvider(this, 11, 0));
    xtreamRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this, 10, 0));
    vpnControllerProvider = DoubleCheck.provider(new SwitchingProvider(this, 12, 0));
    addressResolverProvider = DoubleCheck.provider(new SwitchingProvider(this, 13, 0));
    // Despite the field name, id 9 builds an AuthRepository, and SwitchingProvider casts this
    // provider's result to AuthRepository wherever it is used.
    contentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this, 9, 0));
    webAppUpdaterProvider = DoubleCheck.provider(new SwitchingProvider(this, 14, 0));
    favoritesSharedPreferencesProvider = DoubleCheck.provider(new SwitchingProvider(this, 16, 0));
    favoritesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this, 15, 0));
    watchHistoryStoreProvider = DoubleCheck.provider(new SwitchingProvider(this, 17, 0));
    remoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider(this, 18, 0));
    subtitleRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(this, 19, 0));
  }

  @Override
  public final Set getDisableFragmentGetContextFix() {
    // An empty set here means no fragment is listed for the fragment getContext fix setting.
    return ImmutableSet.of();
  }

  @Override
  public final KiwoRepository kiwoRepository() {
    // The first call builds the repository and its dependency chain (OkHttpClient, ConnectionPool,
    // SecureStorage, SharedPreferences, Gson); later calls return the cached instance.
    return ((KiwoRepository) kiwoRepositoryProvider.get());
  }

  @Override
  public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // A new builder is returned on each call, but all of them share this component's singleton
    // providers.
    return new ActivityRetainedComponentBuilderImpl(applicationComponentImpl2);
  }

  @Override
  public final ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilderImpl();
  }

  /**
   * Nothing is injected into KiwoApp, so this method has no effect on the application object.
   */
  @Override
  public final void injectKiwoApp(KiwoApp app) {
  }
}
