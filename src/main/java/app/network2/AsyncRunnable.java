/*
 * Base for background tasks: executeAsync creates the shared AsyncExecutor under its lock, so
 * concurrent first calls make only one, then submits this task.
 */
package app.network2;

abstract public class AsyncRunnable implements Runnable {

    public final void executeAsync() {
        AsyncExecutor asyncExecutor;
        synchronized (AsyncExecutor.lock) {
            if (AsyncExecutor.instance == null) {
                AsyncExecutor.instance = new AsyncExecutor();
            }
            asyncExecutor = AsyncExecutor.instance;
        }
        asyncExecutor.executor.execute(this);
    }
}
