package app.player.ui

import androidx.compose.runtime.MutableState

/**
 * Lambda for the home screen's category and tab callbacks. Case 1 handles a
 * tab switch; every other case handles a category selection and resets the
 * shared selection/page/loading state.
 */
class HomeCategoryHandler(
    val selectedCategoryId: MutableState<Any?>,
    val selectedItem: MutableState<Any?>,
    val pageIndex: MutableState<Any?>,
    val showLoading: MutableState<Any?>,
    val caseIndex: Int,
) : (Any?) -> Unit {
    /**
     * caseIndex is fixed for each instance, so an instance always takes the same branch. arg must
     * have that branch's type, or the cast throws ClassCastException.
     */
    override fun invoke(arg: Any?) {
        when (caseIndex) {
            0 -> {
                // Reset page + loading when category changes
                val newCatId = arg as String
                selectedCategoryId.value = newCatId
                // The item is cleared together with the category, so no item from the previous
                // category stays selected.
                selectedItem.value = null
                pageIndex.value = 0
                // Reset page to 0 + show loading
                showLoading.value = true
            }
            1 -> {
                val newMode = arg as ContentMode
                // Reset on tab switch
                selectedItem.value = false
                if (newMode == ContentMode.ARCHIVE && !(selectedCategoryId.value as Boolean)) {
                    pageIndex.value = true
                } else {
                    pageIndex.value = false
                    showLoading.value = newMode
                }
            }
            else -> {
                // Reset page + loading when category changes
                val ctId = arg as String
                selectedCategoryId.value = ctId
                selectedItem.value = null
                pageIndex.value = 0
                // Reset page to 0 + show loading
                showLoading.value = true
            }
        }
    }
}
