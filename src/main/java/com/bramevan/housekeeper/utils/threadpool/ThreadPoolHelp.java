/*
 * Builds fixed-size executors through a builder: fixed sets the thread count, name can replace the
 * default prefix "pool", and builder creates the pool.
 */
package com.bramevan.housekeeper.utils.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池创建
 */
public class ThreadPoolHelp {

    public static class Builder {
        private final int mSize;
        private String mName = "pool";

        private Builder(int size) {
            mSize = size;
        }

        /**
         * A pool of size threads; extra tasks wait in the queue.
         */
        public static Builder fixed(int size) {
            return new Builder(size);
        }

        /**
         * Threads are named name-1, name-2, ...
         */
        public Builder name(String name) {
            mName = name;
            return this;
        }

        public ExecutorService builder() {
            // Each built pool gets its own counter, so two pools built from one builder both
            // number their threads from 1.
            AtomicInteger count = new AtomicInteger();
            return Executors.newFixedThreadPool(mSize, r -> new Thread(r, mName + "-" + count.incrementAndGet()));
        }
    }
}
