/*
 * Central factory behind every binding in the graph: get() switches first on providerType, then on
 * id, and constructs the matching object. Type 0 builds application-wide objects and is wrapped in
 * DoubleCheck by ApplicationComponentImpl2, so each one is built once. Type 1 builds view models
 * for ViewModelBuilderImpl and is not wrapped, so each get() makes a new view model. Dependencies
 * are always fetched through componentImpl's cached providers, never built directly, so shared
 * objects such as Gson or SharedPreferences are the same instance across all consumers.
 */
package com.rallarex.player;

import app.auth.AddressResolver;
import app.auth.AuthRepository;
import app.auth.FavoritesRepository;
import app.auth.KiwoRepository;
import app.auth.RemoteDataSource;
import app.auth.SubtitleRepository;
import app.auth.WatchHistoryStore;
import app.auth.XtreamRepository;

import app.core.TvSoundPlayer;

import app.player.PlayerManager;

import app.ui.actions.SecureStorage;

import app.vpn.OpenVpnController;
import app.vpn.WebAppUpdater;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.rallarex.player.data.api.XtreamApi;
import com.rallarex.player.di.AppModule;
import com.rallarex.player.phone.viewmodel.EpgViewModel;
import com.rallarex.player.phone.viewmodel.HomeViewModel;
import com.rallarex.player.phone.viewmodel.LiveTvViewModel;
import com.rallarex.player.phone.viewmodel.SettingsViewModel;
import com.rallarex.player.phone.viewmodel.VodViewModel;
import com.rallarex.player.ui.viewmodel.AuthViewModel;
import com.rallarex.player.ui.viewmodel.StartViewModel;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public final class SwitchingProvider implements Provider {
  // 0 builds application-wide bindings, any other value builds view models.
  public final int providerType;
  /**
   * The graph whose provider fields supply every dependency; it must be fully constructed before
   * get() is called.
   */
  public final ApplicationComponentImpl2 componentImpl;
  /**
   * Selects the binding within providerType; ids 0 to 19 are valid for type 0 and 0 to 10 for the
   * view model type.
   */
  public final int id;

  /**
   * The constructor takes id before providerType, so new SwitchingProvider(c, 9, 0) means binding
   * 9 of the application-wide type.
   */
  public SwitchingProvider(ApplicationComponentImpl2 componentImpl, int id, int providerType) {
    this.providerType = providerType;this.componentImpl = componentImpl;this.id = id;
  }

  @Override
  public final Object get() {
    // Only 0 is matched explicitly, so any non-zero providerType, not just 1, falls through to the
    // view model table.
    switch (providerType) {
      case 0:
      switch (id) {
        case 0: // KiwoRepository.
        // Getting this binding first builds, through their providers, the OkHttpClient (id 1,
        // which itself needs the ConnectionPool, id 2), SecureStorage (3), SharedPreferences (4)
        // and Gson (5).
        return new KiwoRepository(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), (OkHttpClient) componentImpl.okHttpClientProvider.get(), (SecureStorage) componentImpl.secureStorageProvider.get(), (SharedPreferences) componentImpl.sharedPreferencesProvider.get(), (Gson) componentImpl.gsonProvider.get());

        case 1: // OkHttpClient.
        // checkNotNullFromProvides throws if the module method returns null, so a null never gets
        // cached by DoubleCheck.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOkHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), (ConnectionPool) componentImpl.connectionPoolProvider.get()));

        case 2: // Shared ConnectionPool.
        // The pool is a singleton shared by the general client (id 1) and the stream client (id
        // 7), so both reuse the same connections.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSharedConnectionPool());

        case 3: // SecureStorage.
        return new SecureStorage(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule));

        case 4: // SharedPreferences.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule)));

        case 5: // Gson.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGson());

        case 6: // PlayerManager.
        // PlayerManager receives the stream client from id 7, not the general client from id 1.
        return new PlayerManager(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), (OkHttpClient) componentImpl.streamOkHttpClientProvider.get());

        case 7: // Stream OkHttpClient.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideStreamOkHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), (ConnectionPool) componentImpl.connectionPoolProvider.get()));

        case 8: // TvSoundPlayer.
        return new TvSoundPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), (SharedPreferences) componentImpl.sharedPreferencesProvider.get());

        case 9: // AuthRepository.
        // Deepest chain in the table: this pulls XtreamRepository (10), which needs XtreamApi
        // (11), which needs OkHttpClient (1) and the ConnectionPool (2), and also KiwoRepository
        // (0), OpenVpnController (12) and the server choice (13), each built once on first use.
        return new AuthRepository(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), (XtreamRepository) componentImpl.xtreamRepositoryProvider.get(), (SecureStorage) componentImpl.secureStorageProvider.get(), (SharedPreferences) componentImpl.sharedPreferencesProvider.get(), (Gson) componentImpl.gsonProvider.get(), (KiwoRepository) componentImpl.kiwoRepositoryProvider.get(), (OpenVpnController) componentImpl.vpnControllerProvider.get(), (AddressResolver) componentImpl.addressResolverProvider.get());

        case 10: // XtreamRepository.
        return new XtreamRepository((XtreamApi) componentImpl.xtreamApiProvider.get(), (Gson) componentImpl.gsonProvider.get());

        case 11: // XtreamApi.
        // XtreamApi is built on the general OkHttpClient from id 1.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideXtreamApi((OkHttpClient) componentImpl.okHttpClientProvider.get()));

        case 12: // OpenVpnController.
        return new OpenVpnController(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule));

        case 13: // Server choice.
        // The server choice is derived from SecureStorage and is cast to AddressResolver by its
        // consumers.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideServerChoice((SecureStorage) componentImpl.secureStorageProvider.get()));

        case 14: // WebAppUpdater.
        return new WebAppUpdater(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), (OkHttpClient) componentImpl.okHttpClientProvider.get());

        case 15: // FavoritesRepository.
        // FavoritesRepository receives two different SharedPreferences: the favorites store from
        // id 16 first, then the general store from id 4.
        return new FavoritesRepository((SharedPreferences) componentImpl.favoritesSharedPreferencesProvider.get(), (SharedPreferences) componentImpl.sharedPreferencesProvider.get(), (Gson) componentImpl.gsonProvider.get());

        case 16: // Favorites SharedPreferences.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFavoritesSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule)));

        case 17: // WatchHistoryStore.
        return new WatchHistoryStore((SharedPreferences) componentImpl.sharedPreferencesProvider.get(), (Gson) componentImpl.gsonProvider.get());

        case 18: // RemoteDataSource.
        return new RemoteDataSource((OkHttpClient) componentImpl.okHttpClientProvider.get(), (Gson) componentImpl.gsonProvider.get());

        case 19: // SubtitleRepository.
        // The third argument comes from contentRepositoryProvider, which is the AuthRepository
        // binding (id 9).
        return new SubtitleRepository(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), (Gson) componentImpl.gsonProvider.get(), (AuthRepository) componentImpl.contentRepositoryProvider.get(), (KiwoRepository) componentImpl.kiwoRepositoryProvider.get());

        // An id outside 0 to 19 fails fast with the id as the message rather than returning null.
        default: throw new AssertionError(id);
      }

      default:
      // View model ids match the order ViewModelBuilderImpl assigns them and the keys in
      // ViewModelComponentImpl's map.
      switch (id) {
        case 0: // com.rallarex.player.ui.viewmodel.AuthViewModel.
        // Each view model gets the shared singleton AuthRepository, so all screens see the same
        // repository state.
        return new AuthViewModel((AuthRepository) componentImpl.contentRepositoryProvider.get());

        case 1: // com.rallarex.player.phone.viewmodel.EpgViewModel.
        return new EpgViewModel((AuthRepository) componentImpl.contentRepositoryProvider.get(), (XtreamRepository) componentImpl.xtreamRepositoryProvider.get());

        case 2: // com.rallarex.player.ui.viewmodel.EpgViewModel.
        return new com.rallarex.player.ui.viewmodel.EpgViewModel((AuthRepository) componentImpl.contentRepositoryProvider.get(), (XtreamRepository) componentImpl.xtreamRepositoryProvider.get());

        case 3: // com.rallarex.player.phone.viewmodel.HomeViewModel.
        return new HomeViewModel((AuthRepository) componentImpl.contentRepositoryProvider.get(), (XtreamRepository) componentImpl.xtreamRepositoryProvider.get(), (PlayerManager) componentImpl.playerManagerProvider.get(), (FavoritesRepository) componentImpl.favoritesRepositoryProvider.get(), (KiwoRepository) componentImpl.kiwoRepositoryProvider.get(), (SharedPreferences) componentImpl.sharedPreferencesProvider.get());

        case 4: // com.rallarex.player.ui.viewmodel.HomeViewModel.
        // The ui HomeViewModel differs from the phone one by also receiving the TvSoundPlayer (id
        // 8) before SharedPreferences.
        return new com.rallarex.player.ui.viewmodel.HomeViewModel((AuthRepository) componentImpl.contentRepositoryProvider.get(), (XtreamRepository) componentImpl.xtreamRepositoryProvider.get(), (PlayerManager) componentImpl.playerManagerProvider.get(), (FavoritesRepository) componentImpl.favoritesRepositoryProvider.get(), (KiwoRepository) componentImpl.kiwoRepositoryProvider.get(), (TvSoundPlayer) componentImpl.tvSoundPlayerProvider.get(), (SharedPreferences) componentImpl.sharedPreferencesProvider.get());

        case 5: // com.rallarex.player.phone.viewmodel.LiveTvViewModel.
        // The phone and ui LiveTvViewModels take the same dependencies in the same order.
        return new LiveTvViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), (AuthRepository) componentImpl.contentRepositoryProvider.get(), (XtreamRepository) componentImpl.xtreamRepositoryProvider.get(), (PlayerManager) componentImpl.playerManagerProvider.get(), (FavoritesRepository) componentImpl.favoritesRepositoryProvider.get(), (WatchHistoryStore) componentImpl.watchHistoryStoreProvider.get(), (SharedPreferences) componentImpl.sharedPreferencesProvider.get());

        case 6: // com.rallarex.player.ui.viewmodel.LiveTvViewModel.
        return new com.rallarex.player.ui.viewmodel.LiveTvViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), (AuthRepository) componentImpl.contentRepositoryProvider.get(), (XtreamRepository) componentImpl.xtreamRepositoryProvider.get(), (PlayerManager) componentImpl.playerManagerProvider.get(), (FavoritesRepository) componentImpl.favoritesRepositoryProvider.get(), (WatchHistoryStore) componentImpl.watchHistoryStoreProvider.get(), (SharedPreferences) componentImpl.sharedPreferencesProvider.get());

        case 7: // com.rallarex.player.phone.viewmodel.SettingsViewModel.
        return new SettingsViewModel((SharedPreferences) componentImpl.sharedPreferencesProvider.get(), (AuthRepository) componentImpl.contentRepositoryProvider.get(), (KiwoRepository) componentImpl.kiwoRepositoryProvider.get());

        case 8: // com.rallarex.player.ui.viewmodel.StartViewModel.
        return new StartViewModel((AuthRepository) componentImpl.contentRepositoryProvider.get(), (KiwoRepository) componentImpl.kiwoRepositoryProvider.get(), (OpenVpnController) componentImpl.vpnControllerProvider.get(), (AddressResolver) componentImpl.addressResolverProvider.get());

        case 9: // com.rallarex.player.phone.viewmodel.VodViewModel.
        // Argument order differs between the two VodViewModels: here SharedPreferences comes
        // before RemoteDataSource, while the ui version in case 10 takes RemoteDataSource first.
        return new VodViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), (AuthRepository) componentImpl.contentRepositoryProvider.get(), (XtreamRepository) componentImpl.xtreamRepositoryProvider.get(), (FavoritesRepository) componentImpl.favoritesRepositoryProvider.get(), (WatchHistoryStore) componentImpl.watchHistoryStoreProvider.get(), (PlayerManager) componentImpl.playerManagerProvider.get(), (SharedPreferences) componentImpl.sharedPreferencesProvider.get(), (RemoteDataSource) componentImpl.remoteDataSourceProvider.get(), (SubtitleRepository) componentImpl.subtitleRepositoryProvider.get());

        case 10: // com.rallarex.player.ui.viewmodel.VodViewModel.
        return new com.rallarex.player.ui.viewmodel.VodViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.applicationContextModule), (AuthRepository) componentImpl.contentRepositoryProvider.get(), (XtreamRepository) componentImpl.xtreamRepositoryProvider.get(), (FavoritesRepository) componentImpl.favoritesRepositoryProvider.get(), (WatchHistoryStore) componentImpl.watchHistoryStoreProvider.get(), (PlayerManager) componentImpl.playerManagerProvider.get(), (RemoteDataSource) componentImpl.remoteDataSourceProvider.get(), (SharedPreferences) componentImpl.sharedPreferencesProvider.get(), (SubtitleRepository) componentImpl.subtitleRepositoryProvider.get());

        // Ids above 10 in the view model table fail with an AssertionError carrying the id.
        default: throw new AssertionError(id);
      }
    }
  }
}
