package com.ss.union.gamecommon.util;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.gamecommon.PriorityTask;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Runs queued tasks one at a time on a worker thread in priority order. Cancelled tasks are
 * skipped; main-thread-only tasks are posted to the main looper and long-running ones get a
 * thread of their own.
 */
public class TaskQueue {
    private final PriorityBlockingQueue<PriorityTask> queue = new PriorityBlockingQueue<>();

    /**
     * Each call starts another worker on the same queue, so call it once to keep tasks running one
     * at a time.
     */
    public void start() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        runTask(queue.take());
                    } catch (InterruptedException e) {
                        // Interrupting the worker ends it, and tasks still queued are left unrun.
                        return;
                    }
                }
            }
        }, "lg-task-queue");
        // A daemon thread, so the worker never keeps the process alive.
        worker.setDaemon(true);
        worker.start();
    }

    public void enqueue(final PriorityTask task) {
        if (task.isMainThreadOnly()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    runTask(task);
                }
            });
        } else if (task.isLongRunning()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runTask(task);
                }
            }, task.getName()).start();
        } else {
            queue.add(task);
        }
    }

    /**
     * Cancellation is checked only when the task comes up, not while it runs. A failure is logged
     * and swallowed so the worker keeps taking tasks.
     */
    private static void runTask(PriorityTask task) {
        if (task.isCancelled()) {
            return;
        }
        try {
            task.run();
        } catch (Throwable t) {
            LogUtil.e("TaskQueue", task.getName() + " failed: " + t);
        }
    }
}
