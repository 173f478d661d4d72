package com.zh.pos.bluetooth;

/**
 * Runs each task on its own background thread, so a task may block on the reader and may call
 * Looper.prepare.
 */
public class OperationTask {
	private static OperationTask instance = new OperationTask();

	public static OperationTask getInstance() {
		return instance;
	}

	public void start(Runnable runnable) {
		new Thread(runnable).start();
	}
}
