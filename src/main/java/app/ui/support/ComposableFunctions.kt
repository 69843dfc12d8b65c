// Base of the classes that Java hands to Compose as composable lambdas: Compose calls them as FunctionN with the
// composer and the change flags last; each class writes its content as an ordinary @Composable member.
package app.ui.support

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

@Suppress("UNCHECKED_CAST")
abstract class ComposableFunction0 : Function2<Composer, Int, Unit> {
    @Composable abstract fun Content()
    private val block: @Composable () -> Unit = { Content() }
    override fun invoke(composer: Composer, changed: Int) = (block as Function2<Composer, Int, Unit>)(composer, changed)
}

@Suppress("UNCHECKED_CAST")
abstract class ComposableFunction1<P1> : Function3<P1, Composer, Int, Unit> {
    @Composable abstract fun Content(p1: P1)
    private val block: @Composable (P1) -> Unit = { p1 -> Content(p1) }
    override fun invoke(p1: P1, composer: Composer, changed: Int) = (block as Function3<P1, Composer, Int, Unit>)(p1, composer, changed)
}

@Suppress("UNCHECKED_CAST")
abstract class ComposableFunction2<P1, P2> : Function4<P1, P2, Composer, Int, Unit> {
    @Composable abstract fun Content(p1: P1, p2: P2)
    private val block: @Composable (P1, P2) -> Unit = { p1, p2 -> Content(p1, p2) }
    override fun invoke(p1: P1, p2: P2, composer: Composer, changed: Int) =
        (block as Function4<P1, P2, Composer, Int, Unit>)(p1, p2, composer, changed)
}
