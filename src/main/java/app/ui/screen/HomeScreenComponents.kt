package app.ui.screen

import androidx.compose.runtime.MutableState

/** Shared values and state setters of the TV home screen; its composables are called as HomeScreenComponents.X. */
object HomeScreenComponents {
    /** Base spacing unit of the home screen, in dp. */
    @JvmField val baseDimension: Float = 8f

    /** Base icon size of the home screen, in dp. */
    @JvmField val baseSize: Float = 24f

    /** Height of the home screen's top bar, in dp. */
    @JvmField val topBarHeight: Float = 56f

    @JvmStatic
    fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
