/*
 * Hilt module that binds each variant interface to one concrete class, kept as one instance for
 * the whole app.
 */
package com.rallarex.player.variant

import app.vpn.OpenVpnController
import app.vpn.PlayerBridge
import app.vpn.UpdateHost
import app.vpn.WebAppUpdater
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Változat-specifikus Hilt-bindingok.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class VariantModule {

    /**
     * Any request for PlayerBridge receives the shared OpenVpnController instance.
     */
    @Binds
    @Singleton
    abstract fun bindVpnController(impl: OpenVpnController): PlayerBridge

    /**
     * UpdateHost requests are served by the single WebAppUpdater.
     */
    @Binds
    @Singleton
    abstract fun bindAppUpdater(impl: WebAppUpdater): UpdateHost
}
