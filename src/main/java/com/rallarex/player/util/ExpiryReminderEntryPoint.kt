/*
 * Hilt entry point on the singleton component, letting code that is not injected fetch the
 * app-wide KiwoRepository.
 */
package com.rallarex.player.util

import app.auth.KiwoRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt EntryPoint a KiwoRepository eléréséhez.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ExpiryReminderEntryPoint {
    fun kiwoRepository(): KiwoRepository
}
