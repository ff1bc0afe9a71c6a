package com.albetix.phone.http.Multi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runs outExecute for every item of a list at the same time on a thread pool. getResult waits
 * until all are done or the time is up, and returns the results that are ready, in list order
 * (null results are left out).
 */
public abstract class MultiThread<D, R> {

    private static final long DEFAULT_TIMEOUT_MS = 1200;
    private static final int MAX_THREADS = 10;

    private final List<D> mData;
    private final long mTimeoutMs;

    public MultiThread(List<D> data) {
        this(data, DEFAULT_TIMEOUT_MS);
    }

    public MultiThread(List<D> data, long timeoutMs) {
        mData = new ArrayList<>(data);
        mTimeoutMs = timeoutMs;
    }

    public abstract R outExecute(int index, D d);

    public List<R> getResult() throws InterruptedException {
        List<R> results = new ArrayList<>();
        if (mData.isEmpty()) {
            return results;
        }
        ExecutorService executor = Executors.newFixedThreadPool(Math.min(MAX_THREADS, mData.size()));
        try {
            List<Future<R>> futures = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                final int index = i;
                final D d = mData.get(i);
                futures.add(executor.submit(() -> outExecute(index, d)));
            }
            executor.shutdown();
            executor.awaitTermination(mTimeoutMs, TimeUnit.MILLISECONDS);
            for (Future<R> future : futures) {
                if (future.isDone() && !future.isCancelled()) {
                    try {
                        R r = future.get();
                        if (r != null) {
                            results.add(r);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            executor.shutdownNow();
        }
        return results;
    }
}
