/*
 * Requests focus on the given FocusRequester inside a coroutine, finishing in a single step that
 * never suspends. Each invoke builds a fresh copy through create and runs it at once.
 */
package app.vpn;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Suspend action that requests focus; a focus-system failure is ignored. */
public final class RequestFocusAction extends SuspendLambda implements Function2<Object, Object, Object> {
	public final FocusRequester requester;

	public RequestFocusAction(FocusRequester requester, Continuation continuation) {
		super(2, continuation);
		this.requester = requester;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		// A fresh instance keeps the same requester but binds it to the new continuation.
		return new RequestFocusAction(this.requester, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// The scope is cast but not used by the body.
		return ((RequestFocusAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		// If the coroutine was resumed with a failure, this rethrows it before any focus request.
		kotlin.ResultKt.throwOnFailure(obj);
		try {
			this.requester.requestFocus();
		} catch (Exception unused) {
			// best-effort, no crash
		}
		// Always returns Unit, whether or not the focus request threw.
		return Unit.INSTANCE;
	}
}
