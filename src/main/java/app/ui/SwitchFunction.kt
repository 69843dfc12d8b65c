/*
 * Packs many small one-argument callbacks into one class: the integer caseIndex picks the branch,
 * and receiver and argument carry the objects that branch casts and uses. Case 0 cancels a Handler
 * callback. Cases 1 to 25 treat the input as a list index and forward the element to a mapper.
 * Case 26 resets animations in a NavOptionsBuilder and may set a pop-up target. Case 27 drives a
 * Navigator for one back-stack entry, and case 28 attaches a lifecycle owner to a NavController
 * inside a DisposableEffect. All other indexes build an EffectDisposer, and the secondary
 * constructors fix receiver and case for navigation and for MultiLambda lookups.
 */
package app.ui

import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import app.player.ui.ChannelKeyMapper
import app.player.ui.EffectDisposer
import app.ui.screen.MultiLambda
import app.ui2.FocusAndTransitionLambda
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavDestination
import androidx.navigation.compose.ComposeNavigator
import java.util.NoSuchElementException
import kotlin.jvm.internal.Lambda

// Single-argument callback whose behaviour is selected by caseIndex
class SwitchFunction(
    private val receiver: Any?,
    private val argument: Any?,
    private val caseIndex: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Stays null unless the Navigator constructor assigns it, and only case 27 reads it, so
     * entries built through the primary constructor navigate with null options.
     */
    private var navOptions: NavOptions? = null

    /**
     * This constructor always selects case 27; the NavOptions argument is kept for navigate.
     */
    constructor(navigator: Navigator<*>, navOptions: NavOptions?, extras: Navigator.Extras?) : this(navigator, extras, 27) {
        this.navOptions = navOptions
    }

    /** The content type of items[index] for a lazy list that keeps the default selector (cases 24 and 25). */
    constructor(items: List<*>, caseIndex: Int) : this(MultiLambda(caseIndex), items, caseIndex)

    /**
     * Each branch casts p1, receiver and argument to the types it expects; a caseIndex paired with
     * objects of other types fails with ClassCastException at the first cast.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // The cast only checks p1's type; a null is accepted and the throwable itself is
                // ignored.
                p1 as Throwable?
                (receiver as android.os.Handler).removeCallbacks(argument as Runnable)
                return kotlin.Unit
            }
            // p1 is a list position: toInt truncates, so 2.9 reads element 2, and an index outside
            // the list makes List.get throw IndexOutOfBoundsException. The same pattern runs
            // through case 25, with ChannelKeyMapper cases receiving both index and element.
            1 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as ChannelKeyMapper).invoke(index, element)
            }
            2 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as ChannelKeyMapper).invoke(index, element)
            }
            // NoOpCallback cases pass only the element; the index is used for the lookup and then
            // dropped.
            3 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as NoOpCallback).invoke(element)
            }
            4 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as NoOpCallback).invoke(element)
            }
            5 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as ChannelKeyMapper).invoke(index, element)
            }
            6 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as NoOpCallback).invoke(element)
            }
            7 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as ChannelKeyMapper).invoke(index, element)
            }
            8 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as NoOpCallback).invoke(element)
            }
            9 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as NoOpCallback).invoke(element)
            }
            10 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as NoOpCallback).invoke(element)
            }
            11 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as ChannelKeyMapper).invoke(index, element)
            }
            12 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as NoOpCallback).invoke(element)
            }
            13 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as NoOpCallback).invoke(element)
            }
            14 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as ChannelKeyMapper).invoke(index, element)
            }
            15 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as ChannelKeyMapper).invoke(index, element)
            }
            // FocusAndTransitionLambda cases likewise receive just the element at p1's position.
            16 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as FocusAndTransitionLambda).invoke(element)
            }
            17 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as FocusAndTransitionLambda).invoke(element)
            }
            18 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as ChannelKeyMapper).invoke(index, element)
            }
            19 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as FocusAndTransitionLambda).invoke(element)
            }
            20 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as ChannelKeyMapper).invoke(index, element)
            }
            21 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as FocusAndTransitionLambda).invoke(element)
            }
            22 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as ChannelKeyMapper).invoke(index, element)
            }
            23 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as FocusAndTransitionLambda).invoke(element)
            }
            // Lists reaching cases 24 and 25 through the secondary constructor get a MultiLambda
            // built from that same caseIndex as receiver.
            24 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as MultiLambda).invoke(element)
            }
            25 -> {
                p1 as Number
                val index = p1.toInt()
                val element = (argument as List<*>).get(index)
                return (receiver as MultiLambda).invoke(element)
            }
            26 -> {
                // p1 must be the NavOptionsBuilder being configured; this branch reports its
                // outcome only through that builder, never through the return value.
                val options = p1 as NavOptionsBuilder
                // The enter and exit animations are reset before the search, so they end up cleared even when no
                // destination matches.
                options.anim {
                    enter = 0
                    exit = 0
                }
                
                val destination = receiver as NavDestination
                // Only NavGraph destinations are searched; for any other destination the reset above is the
                // only change to options.
                if (destination is NavGraph) {
                    // hierarchy yields this graph first and then each enclosing parent up to the
                    // root, all non-null.
                    val iterator = destination.hierarchy.iterator()
                    val controller = argument as NavController
                    // Walks the hierarchy and stops at the first entry equal to
                    // controller.currentDestination?.parent, leaving options otherwise untouched.
                    while (true) {
                        if (!iterator.hasNext()) {
                            // No match in the hierarchy: pop up to the last destination of the sequence
                            val lastIterator = generateSequence<NavDestination>(controller.graph) { (it as? NavGraph)?.findNode(it.startDestinationId) }.iterator()
                            if (!lastIterator.hasNext()) {
                                throw NoSuchElementException("Sequence is empty.")
                            }
                            var last = lastIterator.next()
                            while (lastIterator.hasNext()) {
                                last = lastIterator.next()
                            }
                            // saveState = true asks the navigation library to keep the state of
                            // destinations popped on the way to that id so it can be restored
                            // later.
                            options.popUpTo((last as NavDestination).id) { saveState = true }
                            return kotlin.Unit
                        }
                        val next = iterator.next() as NavDestination
                        // currentDestination is read again on every step; when it is null its
                        // parent is null, no element can match, and the loop always falls into the
                        // pop-up branch.
                        val current = controller.currentDestination
                        // A match returns immediately, so the builder keeps only the cleared
                        // animations and no popUpTo.
                        if (next == current?.parent) {
                            return kotlin.Unit
                        }
                    }
                }
                return kotlin.Unit
            }
            27 -> {
                val entry = p1 as NavBackStackEntry
                val destination = entry.destination
                // A null destination returns null before entry.arguments is ever read.
                if (destination == null) {
                    return null
                }
                @Suppress("UNCHECKED_CAST")
                val navigator = receiver as Navigator<NavDestination>
                // navigate runs once for every entry with a non-null destination, before the
                // result is compared, so each of the outcomes below follows a navigator call.
                val navigated = navigator.navigate(destination, entry.arguments, navOptions, argument as Navigator.Extras?)
                if (navigated != null) {
                    // When navigate returns the destination itself, the entry is passed back unchanged
                    // and no navigator call is made.
                    if (navigated == destination) {
                        return entry
                    }
                    // addInDefaultArgs combines navigated's default arguments with the entry's
                    // own, the entry's values taking precedence; the copied entry is then pointed
                    // at navigated.
                    val result = NavBackStackEntry(entry, navigated.addInDefaultArgs(entry.arguments))
                    result.destination = navigated
                    return result
                }
                // navigate returned null, so this entry yields null too.
                return null
            }
            28 -> {
                p1 as DisposableEffectScope
                val h = receiver as NavController
                val v = argument as LifecycleOwner
                // Each invocation sets the owner again; the empty onDispose means leaving the
                // effect does not detach it from the controller.
                h.setLifecycleOwner(v)
                // A fresh DisposableEffectResult is returned on every call, whether or not the owner changed.
                return p1.onDispose {}
            }
            else -> {
                // Any caseIndex not matched above, including negative values, ends here and
                // returns a new EffectDisposer instead of acting, with receiver as State and
                // argument as ComposeNavigator.
                return EffectDisposer(receiver as State<*>, argument as ComposeNavigator, 6)
            }
        }
    }
}
