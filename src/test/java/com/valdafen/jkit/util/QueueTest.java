package com.valdafen.jkit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class QueueTest {

    @Test
    public void nonBlockingQueueIsFifoAndThrowsWhenEmpty() throws Exception {
        Queue queue = new Queue();
        queue.enqueue("a");
        queue.enqueue("b");

        assertEquals(1, queue.search("b"));
        assertEquals("a", queue.dequeue());
        assertEquals("b", queue.dequeue());
        try {
            queue.dequeue();
            fail();
        } catch (EmptyQueueException expected) {
        }
    }

    @Test
    public void blockingDequeueWaitsForEnqueue() throws Exception {
        final Queue queue = new Queue(true);
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
                queue.enqueue("late");
            }
        }.start();

        assertEquals("late", queue.dequeue(5000));
    }

    @Test
    public void blockingDequeueTimesOut() {
        try {
            new Queue(true).dequeue(50);
            fail();
        } catch (TimeoutException e) {
            assertEquals("wait time expired (50)", e.getMessage());
        }
    }
}
