/*
 * Private Gson TypeToken that keeps Map<String, String> as a full generic type.
 */
package com.rallarex.player.data.local

import com.google.gson.reflect.TypeToken

private class CastCacheStoreLegacyPrefsType : TypeToken<Map<String, String>>()
