package com.bramevan.housekeeper.utils.threadpool;

/**
 * <pre>
 *     desc    : 线程池的类型
 * </pre>
 */
public enum ThreadPoolType {
    /**
     * 缓存类型
     * 如果线程池长度超过处理需要，可灵活回收空闲线程
     * 若无可回收，则新建线程
     */
    CACHED,    // 缓存类型

    /**
     * 定长类型
     * 定长线程池，可控制线程最大并发数，超出的线程会在队列中等待
     */
    FIXED,

    /**
     * 定时类型
     * 定长类型，周期性执行
     */
    SCHEDULED,

    /**
     * 单线程化线程池
     * 只有一条工作线程
     * 若该线程异常结束，会有另一个取而代之
     * 保证所有任务按照指定顺序执行
     */
    SINGLE,

    /**
     * 使用自定义线程池
     */
    CUSTOM
}
