package unnamed;

/**
 * Start-up step that rebuilds the cache's index before continuing.
 */
public class InitCacheStep implements InitTask {
    private final FileStore cache;

    public InitCacheStep(FileStore cache) {
        this.cache = cache;
    }

    public void run(Callback callback) {
        this.cache.rebuildIndex();
        callback.proceed();
    }

    public String getName() {
        return "InitCache";
    }
}
