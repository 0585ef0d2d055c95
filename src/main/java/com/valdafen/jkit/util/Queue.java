package com.valdafen.jkit.util;

import java.util.LinkedList;

/**
 * FIFO queue guarded by its own monitor. In blocking mode, dequeue waits for the notifyAll in
 * enqueue.
 */
public class Queue {
    // dequeue() method의 동작이 block 될 것인가 아닌가를 지정
    // true : block (wait) 됨
    // false : block (wait) 되지 않음
    private boolean blocking_mode = false;

    // queue 자료를 저장하기 위한 객체
    private LinkedList list = new LinkedList();

    // 생성자, block mode를 설정한다.
    public Queue(boolean mode) {
        blocking_mode = mode;
    }

    // block mode를 디폴트(기본) false로 설정한다.
    public Queue() {
        this(false);
    }

    // queue에서 데이터를 제거하고 그 값을 리턴해준다. FIFO 구조가 된다.
    // 제거할 데이터가 없을 경우 처리 대처 방안은 아래와 같다.
    // (1) blocking_mode의 설정값에 따라서, EmptyQueueException 을 던지거나, 기다리게 만든다.
    // (2) timeout 값이 0이면 영구히 대기, 0 이상이면, 그 시간만큼 대기한다.
    public synchronized Object dequeue(long timeout) throws TimeoutException {
        if (blocking_mode) {
            long start = System.currentTimeMillis();
            long remaining = timeout;
            // Checked in a loop because notifyAll wakes every waiting consumer, and only one of
            // them may get the item.
            while (list.size() == 0) {
                if (timeout == 0) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        // An interrupted consumer stops waiting, keeps its interrupt status and
                        // gets EmptyQueueException from peek below.
                        Thread.currentThread().interrupt();
                        break;
                    }
                    ;
                } else {
                    try {
                        this.wait(remaining);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                    ;
                    long now = System.currentTimeMillis();
                    // Remaining time is measured from the first wait, so repeated wakeups do not
                    // extend the total. With timeout 100 and a wakeup at 95 ms, 5 is left; being
                    // under 10, it ends the wait with TimeoutException unless an item came.
                    remaining = (timeout - (now - start));
                    if (remaining < 10 && list.size() == 0)
                        throw new TimeoutException("wait time expired (" + timeout + ")");
                }
            }
        }
        // In non-blocking mode, or after an interrupt, an empty queue makes peek throw
        // EmptyQueueException.
        Object obj = peek();
        list.removeFirst();
        return obj;
    }

    // blocking_mode the mode is equal to "wait forever", if blocking mode is true
    public synchronized Object dequeue() throws TimeoutException {
        // A timeout of 0 means no limit. It is ignored when not blocking.
        return dequeue(0); // wait forever
    }

    // queue가 비어 있는지 여부를 리턴한다.
    public boolean empty() {
        if (list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    // queue에 데이터를 등록한다.
    public synchronized Object enqueue(Object item) {
        list.addLast(item);
        // Only blocking mode has waiters to wake.
        if (blocking_mode)
            notifyAll();
        return item;
    }

    // 가장 처음 위치에 있는 데이터를 리턴해 준다. queue의 데이터는 수정되지 않는다.
    public synchronized Object peek() {
        if (list.size() == 0)
            throw new EmptyQueueException();
        return list.getFirst();
    }

    // 특정 값의 data가 queue에 있는가를 검색해준다. -1이면 없는 것이다. 값은 index값이다.
    // java.util.LinkedList 클래스의 indexOf() method를 사용한다.
    public synchronized int search(Object o) {
        return list.indexOf(o);
    }
}
