/*
 * Routes one Function1 call to a storage or view-model method chosen by an integer code, so a
 * single class stands in for many method references. The receiver and argument are cast to that
 * method's types, so a mismatch fails with ClassCastException when the call is made.
 */
package app.coroutines

import app.ui.actions.SecureStorage
import app.vod.VodCategory
import com.rallarex.player.phone.viewmodel.EpgViewModel
import com.rallarex.player.phone.viewmodel.LiveTvViewModel
import com.rallarex.player.phone.viewmodel.VodViewModel

// Bound method reference on a receiver; kind selects the target method.
class ViewModelActionRef(private val kind: Int, private val receiver: Any) : Function1<Any?, Any?> {
    /**
     * Codes 2 to 11 target the view models in the phone package and 12 to 22 those in the ui
     * package. The else branch covers 23 and every other value, and calls setSeriesSortMode.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        // Code 1 is the only branch that returns the method's result; all the others return Unit.
        1 -> (receiver as SecureStorage).get(arg as String)
        2 -> { (receiver as EpgViewModel).selectCategory(arg as String?); Unit }
        3 -> { (receiver as EpgViewModel).selectChannel(arg as Map<String, String>); Unit }
        // The date accepts any Number and is narrowed with toInt, so 2L becomes 2.
        4 -> { (receiver as EpgViewModel).selectDate((arg as Number).toInt()); Unit }
        5 -> { (receiver as EpgViewModel).selectProgram(arg as Map<String, String>); Unit }
        // Category branches cast to String?, so null passes through, while search-query branches
        // cast to String and reject null.
        6 -> { (receiver as LiveTvViewModel).selectCategory(arg as String?); Unit }
        7 -> { (receiver as LiveTvViewModel).setSearchQuery(arg as String); Unit }
        8 -> { (receiver as VodViewModel).selectMovieCategory(arg as String?); Unit }
        9 -> { (receiver as VodViewModel).setMovieSearchQuery(arg as String); Unit }
        10 -> { (receiver as VodViewModel).selectSeriesCategory(arg as String?); Unit }
        11 -> { (receiver as VodViewModel).setSeriesSearchQuery(arg as String); Unit }
        12 -> { (receiver as com.rallarex.player.ui.viewmodel.EpgViewModel).selectCategory(arg as String?); Unit }
        13 -> { (receiver as com.rallarex.player.ui.viewmodel.EpgViewModel).selectChannel(arg as Map<String, String>); Unit }
        14 -> { (receiver as com.rallarex.player.ui.viewmodel.EpgViewModel).selectDate((arg as Number).toInt()); Unit }
        15 -> { (receiver as com.rallarex.player.ui.viewmodel.EpgViewModel).selectProgram(arg as Map<String, String>); Unit }
        16 -> { (receiver as com.rallarex.player.ui.viewmodel.LiveTvViewModel).selectCategory(arg as String?); Unit }
        17 -> { (receiver as com.rallarex.player.ui.viewmodel.LiveTvViewModel).setSearchQuery(arg as String); Unit }
        18 -> { (receiver as com.rallarex.player.ui.viewmodel.VodViewModel).selectMovieCategory(arg as String?); Unit }
        19 -> { (receiver as com.rallarex.player.ui.viewmodel.VodViewModel).setMovieSearchQuery(arg as String); Unit }
        20 -> { (receiver as com.rallarex.player.ui.viewmodel.VodViewModel).setMovieSortMode(arg as VodCategory); Unit }
        21 -> { (receiver as com.rallarex.player.ui.viewmodel.VodViewModel).selectSeriesCategory(arg as String?); Unit }
        22 -> { (receiver as com.rallarex.player.ui.viewmodel.VodViewModel).setSeriesSearchQuery(arg as String); Unit }
        else -> { (receiver as com.rallarex.player.ui.viewmodel.VodViewModel).setSeriesSortMode(arg as VodCategory); Unit }
    }
}
