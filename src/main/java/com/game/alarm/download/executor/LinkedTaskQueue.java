package com.game.alarm.download.executor;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The queue of downloads waiting for a thread of BoundedThreadPool.
 */
public class LinkedTaskQueue<E> extends LinkedBlockingQueue<E> {
}
