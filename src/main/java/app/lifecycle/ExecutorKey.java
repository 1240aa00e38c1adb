/*
 * Value key that pairs a thread count with an executor; both fields are compared and hashed, so
 * equal keys land in the same hash bucket.
 */
package app.lifecycle;

import java.util.Arrays;
import java.util.concurrent.Executor;

import common.ObjectUtils;

public final class ExecutorKey {
    public final int threads;
    public final Executor executor;

    /**
     * This constructor always leaves the executor null, so keys built with it differ only by
     * thread count.
     */
    public ExecutorKey(int nthreads) {
        this.threads = nthreads;
        this.executor = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExecutorKey)) {
            return false;
        }
        ExecutorKey executorKey = (ExecutorKey) obj;
        return this.threads == executorKey.threads && ObjectUtils.equal(this.executor, executorKey.executor);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, which keeps hashCode consistent with
        // equals.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.threads), this.executor});
    }
}
