/*
 * Private Gson TypeToken that keeps List<Map<String, Any?>> as a full generic type.
 */
package com.rallarex.player.data.repository

import com.google.gson.reflect.TypeToken

private class HistoryRepositoryListType : TypeToken<List<Map<String, Any?>>>()
