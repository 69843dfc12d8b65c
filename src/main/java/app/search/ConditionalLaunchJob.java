package app.search;

import C2.M_2;
import C2.Q_2;
import C2.V0_2;

import Y1.L_2;

import androidx.work.impl.s_2;

import app.auth.AuthRepository;
import app.auth.RelaunchTask;

/** Relaunches the repository's background job when enabled and no job is running. */
public final class ConditionalLaunchJob extends f2.j_2 implements q2.p {
	public final boolean enabled;
	public final AuthRepository worker;
	public ConditionalLaunchJob(boolean enabled, AuthRepository worker, d2.d_2 completion) {
		super(2, completion);
		this.enabled = enabled;
		this.worker = worker;
	}
	@Override public final d2.d_2 create(Object value, d2.d_2 completion) {
		return new app.search.ConditionalLaunchJob(enabled, worker, completion);
	}
	@Override public final Object invoke(Object obj, Object obj2) {
		// Runs the body on a fresh copy from create without suspending, and returns what it passed
		// in.
		ConditionalLaunchJob job = (ConditionalLaunchJob) create((M_2) obj, (d2.d_2) obj2);
		L_2 unit = L_2.a;
		job.invokeSuspend(unit);
		return unit;
	}
	@Override public final Object invokeSuspend(Object result) {
		e2.a_2 coroutine_SUSPENDED = e2.a_2.COROUTINE_SUSPENDED;
		s_2.A(result);
		// When disabled, nothing is launched and any existing job is left alone.
		if (enabled) {
			AuthRepository worker = this.worker;
			V0_2 job = worker.backgroundJob;
			// A running job is kept. A new one starts only if there is none, the old one is no
			// longer active, or R() is true.
			if (job == null || !job.isActive() || job.R()) {
				// The previous job, possibly null, goes to RelaunchTask, and the new job replaces
				// it in backgroundJob.
				worker.backgroundJob = Q_2.n(worker.scope, null, null, new RelaunchTask(job, worker, null), 3);
			}
		}
		return L_2.a;
	}
}
