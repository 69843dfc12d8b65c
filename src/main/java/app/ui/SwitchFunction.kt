package app.ui

import android.support.v4.media.session.h_2
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.lifecycle.v_2
import app.player.ui.ChannelKeyMapper
import app.player.ui.EffectDisposer
import app.ui.screen.MultiLambda
import app.ui2.FocusAndTransitionLambda
import com.google.common.util.concurrent.N_2
import com.google.crypto.tink.subtle.s_2
import f0.D_2
import f0.H_2
import f0.K_2
import f0.O_2
import f0.Q_2
import f0.i_2
import f0.z_2
import g0.y_2
import java.util.NoSuchElementException
import kotlin.jvm.internal.Lambda

// Single-argument callback whose behaviour is selected by caseIndex
class SwitchFunction(
    private val receiver: Any?,
    private val argument: Any?,
    private val caseIndex: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * This constructor always selects case 27; the K_2 argument is not stored.
     */
    constructor(q: Q_2, k: K_2?, o: O_2?) : this(q, o, 27)

    /**
     * Each case casts receiver, argument and p1 to its own expected types, so a caseIndex that
     * does not match the constructor arguments fails with ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // p1 is only checked for type, and null passes; the callback is removed whatever
                // p1 holds.
                p1 as Throwable?
                (receiver as LiveTvUiState).f.removeCallbacks(argument as N_2)
                return kotlin.Unit
            }
            1 -> {
                // Cases 1 to 25 treat p1 as a position in argument: a Double 2.7 becomes index 2,
                // and an index outside the list makes get throw.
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
                val options = p1 as f0.L_2
                val builder = options.a
                // g and h are reset before the search, so they end up cleared even when no
                // destination matches.
                builder.g = 0
                builder.h = 0
                
                val destination = receiver as z_2
                // Only D_2 destinations are searched; for any other z_2 the reset above is the
                // only change to options.
                if (destination is D_2) {
                    val iterator = h_2.B(destination).iterator()
                    val controller = argument as H_2
                    // Walks the sequence from h_2.B and stops at the first entry equal to
                    // controller.g()?.g, leaving options otherwise untouched.
                    while (true) {
                        if (!iterator.hasNext()) {
                            // No match in the hierarchy: pop up to the last destination of the sequence
                            val lastIterator = x2.l_2.z(controller.h(), f0.b_2.o).iterator()
                            // An empty sequence throws here, with the same message Sequence.last()
                            // uses.
                            if (!lastIterator.hasNext()) {
                                throw NoSuchElementException("Sequence is empty.")
                            }
                            // The loop keeps only the final element, so the pop target is the last
                            // entry of the sequence.
                            var last = lastIterator.next()
                            while (lastIterator.hasNext()) {
                                last = lastIterator.next()
                            }
                            options.a((last as z_2).k, f0.b_2.l)
                            return kotlin.Unit
                        }
                        val next = iterator.next() as z_2
                        val current = controller.g()
                        if (next == current?.g) {
                            return kotlin.Unit
                        }
                    }
                }
                return kotlin.Unit
            }
            27 -> {
                val v = p1 as i_2
                val g = v.g
                // A null g returns null before v.a() is ever called.
                if (g == null) {
                    return null
                }
                v.a()
                val navGraphBuilder = receiver as Q_2
                val a2 = navGraphBuilder.c(g)
                if (a2 != null) {
                    // When c(g) returns g itself, v is passed back unchanged and no navigator call
                    // is made.
                    if (a2 == g) {
                        return v
                    }
                    val b = navGraphBuilder.b()
                    val k = v.a()
                    val h2 = a2.e(k)
                    val navController = b.h
                    val navigator = navController.a
                    val i3 = navController.i()
                    val next = navController.p_2
                    val result = s_2.a(navigator, a2, h2, i3, next)
                    return result
                }
                return null
            }
            28 -> {
                p1 as DisposableEffectScope
                val h = receiver as H_2
                val v = argument as v_2
                val v2 = h.o
                // The observer s moves only when the owner changes: it is detached from the
                // previous owner's lifecycle before being attached to v's.
                if (v != v2) {
                    val s = h.s
                    // A null previous owner, as on the first run, skips the removal step.
                    if (v2 != null) {
                        val lifecycle = v2.lifecycle
                        if (lifecycle != null) {
                            lifecycle.c(s)
                        }
                    }
                    h.o = v
                    val lifecycle2 = v.lifecycle
                    lifecycle2.a(s)
                }
                // A fresh y_2 is returned on every call, whether or not the owner changed.
                return y_2()
            }
            else -> {
                // Any caseIndex outside 0 to 28, negative ones included, builds an EffectDisposer
                // with case 6 instead of failing.
                return EffectDisposer(receiver as State<*>, argument as g0.i_2, 6)
            }
        }
    }
}
