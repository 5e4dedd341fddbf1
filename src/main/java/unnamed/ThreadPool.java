package unnamed;

/**
 * Class that manges a number of threads, assigning items to workers as they become available.
 */
public class ThreadPool {

    /**
     * Collection of all workers in the pool
     */
    private final Thread[] workers;

    /**
     * Queue of pending work.
     */
    private final Queue taskQueue;

    /**
     * Boolean indicator as to whether this pool is running; a pool shut down stays stopped, even
     * once a new pool runs
     */
    private boolean running;

    /**
     * The single pool instance
     */
    private static ThreadPool instance;

    /**
     * Lock guarding the running state and the queue
     */
    private static final int[] lock = new int[0];

    /**
     * Create a new ThreadPool with the specified size; maintains 'size' number
     * of threads and assigns tasks to threads as they become available.
     *
     * @param poolSize size of the pool to maintain
     */
    private ThreadPool(int poolSize) {
        // Create the backing queue, guarded by the pool lock
        taskQueue = new Queue(poolSize, 2) {

            /**
             * enqueue and wake one waiting worker
             * @see Queue#enqueue(Object)
             */
            public void enqueue(Object work) {
                // synchronize on the queue
                synchronized (getLock()) {
                    // Enqueue the work object
                    super.enqueue(work);

                    // Wake one waiting worker
                    getLock().notify();
                }
            }

            /**
             * blocking dequeue; returns null if interrupted
             * @see Queue#dequeue()
             */
            public Object dequeue() {
                // The queue waits and notifies on the pool's static lock, the same lock that
                // shutdown notifies, so blocked workers wake up when the pool stops.
                Object nextItem = null;
                // synchronize on the queue
                synchronized (getLock()) {
                    try {
                        // Wait while the queue is empty and the pool is running
                        while (isEmpty() && running) {
                            // Waking during shutdown on an empty queue leads to super.dequeue on
                            // that empty queue.
                            getLock().wait();
                        }

                        // Return the next item to work on
                        nextItem = super.dequeue();
                    } catch (InterruptedException ie) {
                        //ignore; no item is returned.
                    }
                }

                // Null means that the wait was interrupted or that the queue was empty at
                // shutdown; workers skip a null item.
                return nextItem;
            }

        };

        // Assign the current state of the pool
        synchronized (lock) {
            running = true;
        }

        // Create the workers
        workers = new Thread[poolSize];

        // Initialize the workers and start them
        for (int i = 0, l = workers.length; i < l; i++) {
            // Assign the worker to the pool
            workers[i] = new Thread("ThreadPool-" + i) {

                /**
                 * Take work from the queue and run it until the pool shuts down.
                 */
                public void run() {

                    // The work object retrieved from the queue
                    Runnable task = null;

                    // Exceptions from tasks are swallowed so that one failing task does not stop
                    // its worker. Workers exit only after shutdown.
                    while (running) {
                        try {
                            // If there is work to do; do it
                            if ((task = (Runnable) taskQueue.dequeue()) != null) {
                                // Do the work
                                task.run();

                                // Unassign the work object
                                task = null;
                            }
                        } catch (Exception e) {
                            // Ignored; keep processing
                        }
                    }
                }
            };

            // Start the thread
            workers[i].start();
        }

    }

    /**
     * Initialize the thread pool to a specific size; if a pool is already
     * available does nothing
     *
     * @param size size of the pool in terms of number of workers that can be active
     */
    public static synchronized void initialize(final int size) {
        // Create an instance only if one does not exist
        if (instance == null) {
            // The check and the assignment are synchronized with execute and shutdown, and a later
            // call with a different size is ignored while a pool exists.
            instance = new ThreadPool(size);
        }
    }

    /**
     * Return whether the pool is running.
     *
     * @return whether the pool is running.
     */
    public static boolean isRunning() {
        synchronized (lock) {
            return instance != null && instance.running;
        }
    }

    /**
     * Set the thread pool state to shutdown
     */
    public static synchronized void shutdown() {
        // Stops the workers after their current task. Queued work is not run, and the next execute
        // starts a new pool.
        synchronized (lock) {
            // The pool is no longer running
            if (instance != null) {
                instance.running = false;
            }
            // Notify that the pool has shutdown
            lock.notifyAll();
        }

        // There is no instance;
        instance = null;
    }

    /**
     * Add work to the queue, creating a pool of 5 workers if none exists.
     *
     * @param task the task to be executed.
     * @param name name of the task
     */
    public static synchronized void execute(Runnable task, String name) {
        // The pool is created lazily with 5 workers on the first execute.
        if (instance == null)
            initialize(5);

        instance.enqueue(task, name);
    }

    /**
     * Enqueue the work
     */
    private void enqueue(final Runnable task, final String name) {
        taskQueue.enqueue(new Runnable() {

            // The name and the enqueue time are kept with the task; the elapsed time is computed
            // but not used.
            private String workerName = name;
            private Runnable work = task;
            private long then = 0;

            {
                // Instantiate the object with the current time
                then = System.currentTimeMillis();
            }

            public void run() {
                long elapsed = System.currentTimeMillis() - then;

                // Record the current time
                then = System.currentTimeMillis();

                // Run the task
                work.run();
            }
        });
    }

    /**
     * @return the lock shared by the pool and its queue
     */
    public static int[] getLock() {
        return lock;
    }

}
