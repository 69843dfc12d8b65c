package app.markers

/**
 * Combines [Holder] and [ForwardAction] for the same [T].
 */
interface ObservableSource<T> : Holder<T>, ForwardAction<T>
