/*
 * Runs a fixed number of registered steps in order through one lazily created shared instance.
 * setCount clears earlier state and sets how many steps to expect. Steps are stored by number, and
 * registering number count-1 starts the chain at step 0. Each later step runs only when next is
 * called.
 */
package com.valsaro.beishop.bdbase;

import android.util.SparseArray;

/**
 * 执行任务的链式
 */

public class ActionChain {
	private static ActionChain instance = null;

	private ActionChain() {
	}

	public static ActionChain getInstance() {
		if (instance == null) {
			synchronized (ActionChain.class) {
				if (instance == null) {
					instance = new ActionChain();
				}
			}
		}
		return instance;
	}

	/**
	 * 当前执行位置
	 */
	private int current = -1;
	/**
	 * 总数
	 */
	private int total = 0;
	/**
	 * 注册的任务集合
	 */
	private SparseArray<Step> steps = new SparseArray<Step>();

	public final void setCount(int count) {
		reset();
		total = count;
	}

	/**
	 * 注册任务，如果达到完整的事件个数则执行其中之一
	 *
	 * @param exe    任务接口
	 * @param number 当前任务位置
	 */
	public final void register(Step exe, int number) {
		// Registrations are ignored while total is 0, that is, before setCount or after any reset.
		if (total > 0 && steps != null) {
			steps.put(number, exe);
			// For example, after setCount(3), registering steps 0, 1 and 2 runs step 0 once step 2
			// arrives. Two next calls then run steps 1 and 2, and a third next call finds current
			// equal to size-1 and resets.
			if (number + 1 == total) {
				current = -1;
				next();
			}
		}
	}

	/**
	 * 执行下一个
	 */
	public final void next() {
		if (steps != null && current < steps.size() - 1) {
			current++;
			if (steps.get(current) != null) {
				steps.get(current).run();
				return;
			}
		} else {
			reset();
		}
	}

	public final void reset() {
		steps = new SparseArray<>();
		current = -1;
		total = 0;
	}

	public interface Step {
		void run();
	}
}
