/*
 * Process-wide singleton that runs submitted Runnables on a fixed pool of four worker threads;
 * further tasks wait in a queue until a thread is free.
 */
package com.rallemex.analyzer_hd.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
	private static final ThreadPool manager = new ThreadPool();
	private ExecutorService service = Executors.newFixedThreadPool(4);
	
	private ThreadPool(){}
	
	public static ThreadPool getInstance(){
		return manager;
	}
	
	public void addTask(Runnable runnable){
		service.execute(runnable);
	}
	
	
}
