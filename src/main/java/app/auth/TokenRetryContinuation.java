package app.auth;

public final class TokenRetryContinuation extends f2.c_2 {
    public final ApiRepository client;
    public ApiRepository repo;
    public int stateBits;
    public q2.p block;
    public L2.a_2 mutex;
    public Object result;
    public Object value;

    public TokenRetryContinuation(ApiRepository apiRepository, f2.c_2 continuation2) {
        super(continuation2);
        this.client = apiRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Keeps the resumed value in value rather than result, and sets the top bit of stateBits
        // before re-entering withTokenRetry.
        this.value = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return ApiRepository.withTokenRetry(this.client, null, this);
    }
}
