// x coordinates of pointer positions for the Java handlers (Offset is a value class).
@file:JvmName("PointerPositions")

package app.player.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

fun offsetX(offset: Any): Float = (offset as Offset).x

fun pointerX(change: PointerInputChange): Float = change.position.x
