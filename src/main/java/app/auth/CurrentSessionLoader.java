package app.auth;

/**
 * Returns the in-memory device record, loading it from storage when none is held. It returns null
 * when neither source has one.
 */
public final class CurrentSessionLoader extends f2.j_2 implements q2.p {
    public final ApiRepository repo;

    public CurrentSessionLoader(ApiRepository apiRepository, d2.d_2 continuation2) {
        super(2, continuation2);
        this.repo = apiRepository;
    }

    @Override
    public final d2.d_2 create(Object scope, d2.d_2 continuation) {
        return new CurrentSessionLoader(this.repo, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        return ((CurrentSessionLoader) create((C2.M_2) scope, (d2.d_2) obj)).invokeSuspend(Y1.L_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e2.a_2 coroutineSingletons = e2.a_2.COROUTINE_SUSPENDED;
        androidx.work.impl.s_2.A(obj);
        ApiRepository apiRepo = this.repo;
        DeviceInfo2 info = (DeviceInfo2) apiRepo.deviceInfoState.getValue();
        // Storage is read only when the state holds no record, so a record already in memory is
        // never replaced by the stored one.
        if (info == null) {
            DeviceInfo2 loaded = ApiRepository.loadDeviceInfo(apiRepo);
            if (loaded != null) {
                F2.d0_2 sf = apiRepo.deviceInfoState;
                sf.j(null, loaded);
                return loaded;
            }
            return null;
        }
        return info;
    }
}
