/*
 * Runs eleven five-second tasks one after another through a small queue-based runner. main queues
 * each task and calls scheduleNext at once, which polls the task and runs it directly on the
 * calling thread. Each pass of the loop therefore blocks for about five seconds, printing
 * loopers=0 through loopers=10 in order.
 */
package com.albetix.phone;

import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

public class Test {
    static final Executor executor = Test::startThread;
    static final SerialExecutor se = new SerialExecutor(executor);
    static void startThread(Runnable task){
        new Thread(task).start();
    }
    public static void main(String[] args) {
        for (int i = 0;i<=10;i++){
            final int finalI = i;
            Runnable target = new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000l);
                        System.out.println("loopers="+finalI);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            se.addrun(target);
            se.scheduleNext();
        }

    }
    static class SerialExecutor {
        final Queue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();
        final Executor executor;
        Runnable active;

        public SerialExecutor(Executor executor) {
            this.executor = executor;
        }

        public void addrun(Runnable task){
            tasks.add(task);
        }
        /**
         * The finally block starts the next queued task even if r throws. Each run chains into
         * scheduleNext recursively, so a longer queue means a deeper stack.
         */
        public void execute(final Runnable r) {
            try {
                r.run();
            } finally {
                scheduleNext();
            }
        }

        public void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                execute(active);
            }
        }
    }
}
