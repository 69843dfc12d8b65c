package com.rallarex.player;

import app.auth.KiwoRepository;

import com.google.common.collect.a1_2;
import com.google.common.collect.p0_2;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.Provider;

import java.util.Set;

/**
 * Holds one provider per application-wide binding. Each is tied to a SwitchingProvider case with
 * providerType 0.
 */
public final class ApplicationComponentImpl2 extends AppEntryPoints {
  public final ApplicationContextModule applicationContextModule;

  /**
   * Self-reference handed to retained components so they reach the same provider fields.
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
   * All provider fields are final and set only here. Anything reading them through a
   * SwitchingProvider must run after this constructor finishes.
   */
  public ApplicationComponentImpl2(ApplicationContextModule applicationContextModuleParam) {

    this.applicationContextModule = applicationContextModuleParam;

    // Each binding gets a provider for its SwitchingProvider id.
    connectionPoolProvider = androidx.compose.material3.d_2.h(this, 2);
    okHttpClientProvider = androidx.compose.material3.d_2.h(this, 1);
    secureStorageProvider = androidx.compose.material3.d_2.h(this, 3);
    sharedPreferencesProvider = androidx.compose.material3.d_2.h(this, 4);
    gsonProvider = androidx.compose.material3.d_2.h(this, 5);
    kiwoRepositoryProvider = androidx.compose.material3.d_2.h(this, 0);
    streamOkHttpClientProvider = androidx.compose.material3.d_2.h(this, 7);
    playerManagerProvider = androidx.compose.material3.d_2.h(this, 6);
    tvSoundPlayerProvider = androidx.compose.material3.d_2.h(this, 8);
    xtreamApiProvider = androidx.compose.material3.d_2.h(this, 11);
    xtreamRepositoryProvider = androidx.compose.material3.d_2.h(this, 10);
    vpnControllerProvider = androidx.compose.material3.d_2.h(this, 12);
    addressResolverProvider = androidx.compose.material3.d_2.h(this, 13);
    // Bound to id 9, so this field yields AuthRepository.
    contentRepositoryProvider = androidx.compose.material3.d_2.h(this, 9);
    webAppUpdaterProvider = androidx.compose.material3.d_2.h(this, 14);
    favoritesSharedPreferencesProvider = androidx.compose.material3.d_2.h(this, 16);
    favoritesRepositoryProvider = androidx.compose.material3.d_2.h(this, 15);
    watchHistoryStoreProvider = androidx.compose.material3.d_2.h(this, 17);
    remoteDataSourceProvider = androidx.compose.material3.d_2.h(this, 18);
    subtitleRepositoryProvider = androidx.compose.material3.d_2.h(this, 19);
  }

  @Override
  public final Set getDisableFragmentGetContextFix() {
    int unused = p0_2.h;
    return a1_2.o;
  }

  @Override
  public final KiwoRepository kiwoRepository() {
    // Served through the same provider field that SwitchingProvider uses for id 0.
    return ((KiwoRepository) kiwoRepositoryProvider.get());
  }

  @Override
  public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Each call returns a new builder backed by this component.
    return new ActivityRetainedComponentBuilderImpl(applicationComponentImpl2);
  }

  @Override
  public final ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilderImpl();
  }

  @Override
  public final void injectKiwoApp(KiwoApp app) {
  }
}
