/*
 * Checks Queue in its non-blocking and blocking modes: FIFO order, the empty error, waiting for a
 * producer, interruption and timeout.
 */
package com.valdafen.jkit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class QueueTest {

    @Test
    public void nonBlockingQueueIsFifoAndThrowsWhenEmpty() throws Exception {
        Queue queue = new Queue();
        queue.enqueue("a");
        queue.enqueue("b");

        // search gives 1 for "b", the second item enqueued.
        assertEquals(1, queue.search("b"));
        assertEquals("a", queue.dequeue());
        assertEquals("b", queue.dequeue());
        try {
            // Without blocking, an empty queue throws EmptyQueueException at once.
            queue.dequeue();
            fail();
        } catch (EmptyQueueException expected) {
        }
    }

    @Test
    public void blockingDequeueWaitsForEnqueue() throws Exception {
        // The true argument turns on blocking, so dequeue waits instead of throwing.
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

        // Waits up to 5000 ms; the producer adds the item after about 50 ms.
        assertEquals("late", queue.dequeue(5000));
    }

    @Test
    public void interruptedDequeueStopsWaiting() throws Exception {
        final Queue queue = new Queue(true);
        // The array carries the outcome out of the consumer thread, and the join makes it visible.
        final boolean[] stopped = new boolean[2];
        Thread consumer = new Thread() {
            public void run() {
                try {
                    // An untimed dequeue waits with no limit, which puts the thread in WAITING
                    // rather than TIMED_WAITING.
                    queue.dequeue();
                } catch (EmptyQueueException expected) {
                    stopped[0] = true;
                    // The flag is still set after the catch, so the queue keeps the interrupt
                    // status as it turns the wake-up into EmptyQueueException.
                    stopped[1] = isInterrupted();
                } catch (TimeoutException e) {
                }
            }
        };
        // A daemon consumer cannot keep the JVM alive if the wake-up never comes.
        consumer.setDaemon(true);
        consumer.start();
        // Interrupting before the consumer waits would test a different path, so the loop polls
        // until it blocks.
        while (consumer.getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }
        consumer.interrupt();
        consumer.join(5000);

        assertTrue(stopped[0]);
        assertTrue(stopped[1]);
    }

    @Test
    public void blockingDequeueTimesOut() {
        try {
            new Queue(true).dequeue(50);
            fail();
        } catch (TimeoutException e) {
            // The message carries the timeout in parentheses.
            assertEquals("wait time expired (50)", e.getMessage());
        }
    }
}
