/*
 * Keeps a fixed set of connected socket objects and hands them out one at a time. The two-argument
 * getInstance builds the single manager, which opens MAX_RESOURCE connections at once and puts
 * their indexes in freeQueue. getSocketPoolObject takes an index from the queue, and release puts
 * it back and wakes any waiters. An object that is never released stays unavailable to later
 * callers.
 */
package com.valdafen.jkit.network.socketpool;

import com.valdafen.jkit.util.Queue;

import java.util.Hashtable;

public class SocketPoolManager {
	private int MAX_RESOURCE = 5;
	private long TIME_WAIT = 15000;

	//index로 부터 실제 오브젝트를 사용하기 위해서 Hashtable을 사용한다.
	private Hashtable<Integer, SocketPoolObject> pool = new Hashtable<Integer, SocketPoolObject>();

	//Queue를 이용하여 사용가능한 라인을 찾는다.
	private Queue freeQueue = new Queue();
	
	private static SocketPoolManager manager = null;
	
	public static synchronized SocketPoolManager getInstance() throws Exception{
		if(manager == null) {
			throw new Exception("Must initialize from method getInstace(address, port).");
		}
		return manager;
	}
	
	/**
	 * Address and port count only on the first call. A connection failure in the constructor
	 * propagates out of this call and leaves manager null.
	 */
	public static synchronized SocketPoolManager getInstance(String address, int port) {
		if (manager == null) {
			manager = new SocketPoolManager(address, port);
		}
		return manager;
	}
	
	private SocketPoolManager(String address, int port) {
		for (int i = 0; i < MAX_RESOURCE; i++) {
			Integer index = new Integer(i);
			pool.put(index, new SocketPoolObject(index, address, port));
			freeQueue.enqueue(index);
		}
	}
	
	public SocketPoolObject getSocketPoolObject() throws Exception {
		Integer index = null;
		
		long start, end;
		start = System.currentTimeMillis();
		
		synchronized(this) {
			while(true) {
				if (!freeQueue.empty()) {
					index = (Integer)freeQueue.dequeue();
					break;
				}
				
				//2초 단위로만 대기한다.
				try { 
					wait(2000); 
				} catch(InterruptedException e) {
					System.err.println("getSocketPoolObject: awaiked " + e.toString());
					// The caller stops waiting and keeps its interrupt status.
					Thread.currentThread().interrupt();
					throw e;
				} 
				
				//timeout을 체크한다.
				end = System.currentTimeMillis();
				// The timeout is checked only after a wait, so with 2000 ms steps and no release
				// the eighth wait ends near 16000 ms and throws.
				if (freeQueue.empty() && (end-start) >= TIME_WAIT)
					throw new Exception("getSocketPoolObject : timeout(" + TIME_WAIT + ") exceed");
			}
		} 
		
		SocketPoolObject obj = pool.get(index);
		
		return obj;
	}
	
	public void release(SocketPoolObject obj) {
		synchronized(this) {
			freeQueue.enqueue(obj.getIndex());
			notifyAll();
		}
		
		System.out.println("Object-" + obj.getIndex() + ": released.");
	}
}
