/*
 * Maps a Compose key event to one of several fixed rules chosen by an integer mode, runs a stored
 * callback when the rule matches, and returns whether the event counts as handled. Every branch
 * reads the Android KeyEvent wrapped inside the Compose event, so key codes and actions are the
 * platform's constants. The modes differ in three ways: which keys fire the callback (Center and
 * Enter, Back and Escape, or both), whether key-up and auto-repeat events are filtered or
 * swallowed, and which extra keys are claimed without firing anything. Many numbered modes share
 * identical bodies, and any mode not listed, including the -1 set by the one-argument constructor,
 * falls to the final branch.
 */
package app.player

import android.view.KeyEvent
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import kotlin.jvm.functions.Function0

/**
 * Implementing Function1 lets an instance be passed wherever a (KeyEvent) -> Boolean lambda is
 * expected. The mode is fixed at construction and picks the branch on every call, and the value
 * returned by action is always discarded.
 */
class KeySelectHandler(
    val mode: Int,
    val action: () -> Any?
) : Function1<ComposeKeyEvent, Boolean> {
    /** The select-key shape: the down of Center or Enter runs [onSelect]. */
    constructor(onSelect: () -> Any?) : this(-1, onSelect)

    /**
     * Returns true to mark the event consumed and false to let it pass on. The callback runs only
     * in paths that then return true, never in one that returns false.
     */
    override fun invoke(keyEvent: ComposeKeyEvent): Boolean {
        return when (mode) {
            0 -> {
                // The platform event is needed here for repeatCount, which no other branch reads.
                val target = keyEvent.nativeKeyEvent
                val code=target.keyCode
                // Only this mode also accepts the numeric keypad Enter; every other select branch
                // matches just DPAD_CENTER and ENTER.
                if (code == KeyEvent.KEYCODE_DPAD_CENTER ||
                    code == KeyEvent.KEYCODE_ENTER ||
                    code == KeyEvent.KEYCODE_NUMPAD_ENTER
                ) {
                    // Firing only on the first down keeps a held key from triggering the callback
                    // more than once. For example, a hold that yields down(repeat 0), down(1),
                    // down(2) and then up runs action once, yet all four events return true.
                    if (target.action == KeyEvent.ACTION_DOWN && target.repeatCount == 0) {
                        action.invoke()
                    }
                    // Returning true for the key-up and repeat events as well keeps the whole
                    // press from reaching other handlers, not just the event that fired.
                    true
                } else false
            }

            1 -> run {
                val t = keyEvent.nativeKeyEvent
                // Key-up and every other action return false before the key check, so only downs
                // can be consumed here. Repeats are downs too, so holding Center fires action on
                // each repeat: down(0), down(1), down(2), up gives three calls and three trues,
                // then false.
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            // This body matches mode 1, as do the bodies of modes 3 through 8, 10, 13, 15, 17, 18,
            // 21, 23, 24, 25 and 27 and the else branch. They are separate copies, so changing one
            // leaves the others as they are.
            2 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            3 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            4 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            5 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            6 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            7 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            8 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            // Mode 9 answers Back or Escape instead of the select keys.
            9 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                when (t.keyCode) {
                    KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                        action.invoke()
                        true
                    }

                    // Left and Right downs are consumed without running action, so no later
                    // handler receives them. Up and Down still return false and pass on.
                    KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> true
                    else -> false
                }
            }

            10 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            // This is the Back/Escape-only form; modes 12, 19, 20, 22 and 28 repeat the same body.
            11 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_BACK || t.keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    action.invoke()
                    return@run true
                }
                false
            }

            12 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_BACK || t.keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    action.invoke()
                    return@run true
                }
                false
            }

            13 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            // Modes 14 and 16 run the same callback for a dismiss key (Back, Escape) and for a
            // select key (Center, Enter), so the callback cannot tell which one was pressed.
            14 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                when (t.keyCode) {
                    KeyEvent.KEYCODE_BACK,
                    KeyEvent.KEYCODE_ESCAPE -> {
                        action.invoke()
                        true
                    }

                    KeyEvent.KEYCODE_DPAD_CENTER,
                    KeyEvent.KEYCODE_ENTER -> {
                        action.invoke()
                        true
                    }

                    // All four arrow downs are claimed without running action, so later handlers
                    // never see them. Their key-up events still return false through the early
                    // check.
                    KeyEvent.KEYCODE_DPAD_LEFT,
                    KeyEvent.KEYCODE_DPAD_RIGHT,
                    KeyEvent.KEYCODE_DPAD_UP,
                    KeyEvent.KEYCODE_DPAD_DOWN -> true

                    else -> false
                }
            }

            15 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            // Mode 16 duplicates mode 14 key for key.
            16 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                when (t.keyCode) {
                    KeyEvent.KEYCODE_BACK,
                    KeyEvent.KEYCODE_ESCAPE -> {
                        action.invoke()
                        true
                    }

                    KeyEvent.KEYCODE_DPAD_CENTER,
                    KeyEvent.KEYCODE_ENTER -> {
                        action.invoke()
                        true
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT,
                    KeyEvent.KEYCODE_DPAD_RIGHT,
                    KeyEvent.KEYCODE_DPAD_UP,
                    KeyEvent.KEYCODE_DPAD_DOWN -> true

                    else -> false
                }
            }

            17 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            18 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            19 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_BACK || t.keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    action.invoke()
                    return@run true
                }
                false
            }

            20 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_BACK || t.keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    action.invoke()
                    return@run true
                }
                false
            }

            21 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            22 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_BACK || t.keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    action.invoke()
                    return@run true
                }
                false
            }

            23 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            24 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            25 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            // Mode 26 checks the action only to decide whether to fire; unlike every other branch,
            // it does not return early on a non-down event.
            26 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action == KeyEvent.ACTION_DOWN) {
                    if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                        action.invoke()
                    }
                }
                // Every event returns true here, whatever the key or action, so an instance in
                // this mode swallows all key input. For example, a Back down or a Left up returns
                // true without running action.
                true
            }

            27 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER) {
                    action.invoke()
                    return@run true
                }
                false
            }

            28 -> run {
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_BACK || t.keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    action.invoke()
                    return@run true
                }
                false
            }

            else -> run {
                // This branch is reached by every mode not named above, including -1 from the
                // secondary constructor and values such as 29 or 1000. It behaves like mode 1, so
                // a held key fires on each repeat, unlike mode 0.
                val t = keyEvent.nativeKeyEvent
                if (t.action != KeyEvent.ACTION_DOWN) return@run false
                if (t.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || t.keyCode == KeyEvent.KEYCODE_ENTER
                ) {
                    action.invoke()
                    return@run true
                }
                false
            }
        }
    }
}
