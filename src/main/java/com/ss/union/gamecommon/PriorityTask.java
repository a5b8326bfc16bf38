/*
 * Base for background tasks that share one static TaskQueue, started lazily by the first submit.
 * Each task can be submitted once; submit stamps it with a global sequence number, and compareTo
 * orders tasks by priority, higher first, then by that number, earlier first. Cancelling only sets
 * a flag that run code can check.
 */
package com.ss.union.gamecommon;

import com.ss.union.gamecommon.util.StringUtil;
import com.ss.union.gamecommon.util.TaskQueue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * \~chinese
 * 子线程任务
 *
 */
public abstract class PriorityTask implements Comparable, Runnable {
    private static TaskQueue taskQueue = new TaskQueue();
    private static AtomicBoolean started = new AtomicBoolean(false);
    private static AtomicInteger sequence = new AtomicInteger();
    private final AtomicBoolean queued = new AtomicBoolean(false);
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private final String name;
    private final Priority priority;
    private int order;

    protected PriorityTask(String name, Priority priority) {
        this.priority = priority;
        this.name = StringUtil.isEmpty(name) ? getClass()
                .getSimpleName() : name;
    }

    protected PriorityTask() {
        this(null, Priority.NORMAL);
    }

    /**
     * \~chinese
     * 任务优先级
     *
     */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    @Override
    public int compareTo(Object o) {
        return comparePriority((PriorityTask) o);
    }

    public void cancel() {
        cancelled.compareAndSet(false, true);
    }

    /**
     * \~chinese
     * 是否已被取消
     */
    public boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * \~chinese
     * 获取该任务的名称
     */
    public String getName() {
        return name;
    }

    /**
     * \~chinese
     * 提交任务
     */
    public final void submit() {
        // The queued flag turns repeat submits of the same task into no-ops; started lets only the
        // first submit across all tasks start the queue, before its first enqueue.
        if (queued.compareAndSet(false, true)) {
            order = sequence.incrementAndGet();
            if (started.compareAndSet(false, true)) {
                taskQueue.start();
            }
            taskQueue.enqueue(this);
        }
    }

    /**
     * \~chinese
     * 获取任务优先级
     */
    private Priority getPriority() {
        return this.priority;
    }

    /**
     * \~chinese
     * 比较任务优先级
     */
    public int comparePriority(PriorityTask task) {
        // A negative result puts this task first, and a null priority counts as NORMAL. Example:
        // this HIGH (ordinal 2) against LOW (0) gives 0 - 2 = -2; two NORMAL tasks with order 3
        // and 5 give 3 - 5 = -2, so the earlier submit wins. Tasks not yet submitted have order 0.
        Priority p1 = getPriority();
        Priority p2 = task.getPriority();
        if (p1 == null) {
            p1 = Priority.NORMAL;
        }
        if (p2 == null) {
            p2 = Priority.NORMAL;
        }
        if (p1 == p2) {
            return order - task.order;
        } else {
            return p2.ordinal() - p1.ordinal();
        }
    }

    /**
     * \~chinese
     * 是否为可长时间执行的任务
     */
    public boolean isLongRunning() {
        return false;
    }

    /**
     * \~chinese
     * 是否只在主线程执行
     */
    public boolean isMainThreadOnly() {
        return false;
    }

    @Override
    /**
     * \~chinese
     * 运行任务
     */
    public void run() {

    }
}
