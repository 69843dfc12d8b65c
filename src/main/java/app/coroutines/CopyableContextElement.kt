@file:OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)

package app.coroutines

import kotlinx.coroutines.CopyableThreadContextElement

/** A context element that is copied for child coroutines and merged with an overwriting one. */
typealias CopyableContextElement = CopyableThreadContextElement<*>
