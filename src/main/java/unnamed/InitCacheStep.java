package unnamed;

/**
 * Start-up step that calls close() on the cache before continuing.
 */
public class InitCacheStep implements InitTask {
    private final FileStore cache;

    public InitCacheStep(FileStore cache) {
        this.cache = cache;
    }

    public void run(Callback callback) {
        this.cache.close();
        callback.proceed();
    }

    public String getName() {
        return "InitCache";
    }
}
