package app.search;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;

import kotlin.Unit;

import kotlin.ResultKt;

import app.auth.AuthRepository;
import app.auth.WorkerStopJob;

/** Relaunches the repository's background job when enabled and no job is running. */
public final class ConditionalLaunchJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	public final boolean enabled;
	public final AuthRepository worker;
	public ConditionalLaunchJob(boolean enabled, AuthRepository worker, kotlin.coroutines.Continuation completion) {
		super(2, completion);
		this.enabled = enabled;
		this.worker = worker;
	}
	@Override public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
		return new app.search.ConditionalLaunchJob(enabled, worker, completion);
	}
	@Override public final Object invoke(Object obj, Object obj2) {
		// Runs the body on a fresh copy from create without suspending, and returns what it passed
		// in.
		ConditionalLaunchJob job = (ConditionalLaunchJob) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
		Unit unit = Unit.INSTANCE;
		job.invokeSuspend(unit);
		return unit;
	}
	@Override public final Object invokeSuspend(Object result) {
		kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(result);
		// When disabled, nothing is launched and any existing job is left alone.
		if (enabled) {
			AuthRepository worker = this.worker;
			Job job = worker.backgroundJob;
			// A running job is kept. A new one starts only if there is none, the old one is no
			// longer active, or it has completed.
			if (job == null || !job.isActive() || job.isCompleted()) {
				// The previous job, possibly null, goes to WorkerStopJob, and the new job replaces
				// it in backgroundJob.
				worker.backgroundJob = BuildersKt.launch(worker.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new WorkerStopJob(job, worker));
			}
		}
		return Unit.INSTANCE;
	}
}
