/*
 * Private Gson TypeToken that keeps List<String> as a full generic type.
 */
package com.rallarex.player.data.repository

import com.google.gson.reflect.TypeToken

private class AuthRepositoryRestrictedCategoriesType : TypeToken<List<String>>()
