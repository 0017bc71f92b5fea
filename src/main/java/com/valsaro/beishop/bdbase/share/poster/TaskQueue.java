/*
 * Runs tasks strictly one after another, feeding each task its own stored param and collecting
 * results in completion order. runNext starts the head task with a callback. deliverResult appends
 * the result, removes the task and starts the next one, and once the list is empty the listener's
 * onFinish receives all results. fail calls the listener's onError and stops the chain, leaving
 * the failed task at the head.
 */
package com.valsaro.beishop.bdbase.share.poster;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 按顺序逐个执行任务的队列
 */
public final class TaskQueue<Param, Result> {

    /**
     * 队列监听器
     */
    public interface QueueListener<Result> {

        /**
         * 队列执行完毕
         *
         * @param results 返回结果
         */
        void onFinish(List<Result> results);

        /**
         * 队列因为某些原因未能执行
         */
        void onError();

    }

    public QueueListener<Result> listener;

    public LinkedList<Task<Param, Result>> tasks = new LinkedList<>();
    /**
     * This list is never cleared, so reusing a queue appends new results to the old ones.
     */
    List<Result> results = new ArrayList<>(0);

    /**
     * 队列中每个任务的抽象定义
     *
     * @param <Param>  输入的参数类型
     * @param <Result> 执行结果的类型
     */
    public static abstract class Task<Param, Result> {

        interface TaskListener<Result> {

            void onResult(Result result);

            void onError();

        }

        /**
         * Set by runNext; before that, fail and deliverResult are silently ignored.
         */
        TaskListener<Result> callback;

        protected Param param;

        /**
         * 当前任务需要输入参数，执行后再定输出结果
         *
         * @param param 输入参数
         */
        public Task(Param param) {
            this.param = param;
        }

        /**
         * 执行当前任务
         *
         * @param param 输入参数
         */
        public abstract void execute(Param param);


        /**
         * 主动通知任务执行失败
         */
        public final void fail() {
            if (callback != null) {
                callback.onError();
            }
        }

        /**
         * 运行结束后，执行结果的回调
         *
         * @param ret 执行结果
         */
        public final void deliverResult(Result ret) {
            if (callback != null) {
                callback.onResult(ret);
            }
        }

    }

    /**
     * 向当前的任务栈中插入一个任务，该任务会被跟在其它任务之后
     *
     * @param task 任务
     */
    public final void addTask(Task<Param, Result> task) {
        tasks.add(task);
    }

    /**
     * 执行下一个任务
     */
    public final void runNext() {
        // An empty queue reports onFinish immediately with the current results list, which is
        // empty for a new queue.
        if (!finishIfEmpty()) {
            Task<Param, Result> task = tasks.get(0);
            final TaskQueue<Param, Result> queue = this;
            task.callback = new Task.TaskListener<Result>() {

                @Override
                public final void onResult(Result result) {
                    queue.results.add(result);

                    queue.tasks.remove(task);
                    // For the last task onFinish fires here and runNext is skipped, so the
                    // listener hears about completion once.
                    if (!queue.finishIfEmpty()) {
                        queue.runNext();
                    }
                }

                @Override
                public final void onError() {
                    if (queue.listener != null) {
                        queue.listener.onError();
                    }
                }
            };
            task.execute(task.param);
        }
    }

    /**
     * 检测任务栈中的任务是否都执行完毕
     *
     * @return 任务栈是否为空, 任务栈为空时执行
     */
    private boolean finishIfEmpty() {
        if (tasks.size() == 0) {
            if (listener != null) {
                listener.onFinish(results);
            }
            return true;
        }
        return false;
    }

}
