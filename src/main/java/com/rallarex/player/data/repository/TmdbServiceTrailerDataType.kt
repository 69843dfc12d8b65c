/*
 * Private Gson TypeToken that keeps Map<String, Any> as a full generic type.
 */
package com.rallarex.player.data.repository

import com.google.gson.reflect.TypeToken

private class TmdbServiceTrailerDataType : TypeToken<Map<String, Any>>()
