/*
 * Test task that prints its index, sleeps for a random number of seconds, then prints how long it
 * planned to sleep.
 */
package com.valdafen.jkit.objectpool;

import java.util.Random;

public class PoolObject {
	private static Random random = new Random();
	
	private Integer index = null;

	public PoolObject(Integer i) {
		index = i;
	}
	
	public void execute() {
		System.out.println("Thread-" + index + ": started.");
	  int second = 0; 
		try {
			// The random double in [0,10) truncates to 0..9, so the sleep lasts 5 to 14 seconds.
			second = 5 + (int)(random.nextDouble() * 10);
			Thread.sleep(second*1000);
		} catch(Exception e) {			
		}
		
		System.out.println("Thread-" + index + ": elapsed=" + (second));
  }
	
	public Integer getIndex() {
		return index;
	}
}
