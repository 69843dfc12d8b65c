package app.auth;

/**
 * Flushes pending cast cache changes. Any failure is caught here and passed to
 * androidx.work.impl.s_2.g.
 */
public final class CastIndexPersistJob extends f2.j_2 implements q2.p {
    public Object session;
    public final AuthRepository repo;

    public CastIndexPersistJob(AuthRepository authRepository, d2.d_2 continuation) {
        super(2, continuation);
        this.repo = authRepository;
    }

    @Override
    public final d2.d_2 create(Object scope, d2.d_2 continuation) {
        CastIndexPersistJob castIndexPersistJob = new CastIndexPersistJob(this.repo, continuation);
        castIndexPersistJob.session = scope;
        return castIndexPersistJob;
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        return ((CastIndexPersistJob) create((C2.M_2) scope, (d2.d_2) obj)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(obj);
        C2.M_2 pServerSession = (C2.M_2) this.session;
        AuthRepository pStateRepoCast = this.repo;
        try {
            // Flush pending cast cache changes
            pStateRepoCast.castCache.flushIfDue(true);
        } catch (Throwable error) {
            androidx.work.impl.s_2.g(error);
        }
        return Y1.L_2.a;
    }
}
