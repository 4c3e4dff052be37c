/*
 * Declares two executors: a cached ExecutorService registered under
 * CommonConstant.CACHE_THREAD_POOL and shut down with the context, and a ThreadPoolTaskExecutor
 * built by Boot's TaskExecutorBuilder, which carries the spring.task.execution settings.
 */
package com.sellario.server.config;

import com.sellario.server.constants.CommonConstant;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.boot.task.TaskExecutorBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 线程池 (CommonConstant 中的线程池类型); 定义了 Executor 后 Boot 不再自动配置任务执行器, 故一并声明
 */
@Configuration
public class ThreadPoolConfig {

    @Bean(name = CommonConstant.CACHE_THREAD_POOL, destroyMethod = "shutdown")
    public ExecutorService cacheThreadPool() {
        // A cached pool reuses idle threads and otherwise starts a new thread for each task, with
        // no upper bound on thread count.
        return Executors.newCachedThreadPool();
    }

    /**
     * The three names cover the names under which Boot and Spring's async support look up a
     * default executor, so each of them resolves to this one bean.
     */
    @Bean(name = {"applicationTaskExecutor", "taskExecutor", "threadPoolTaskExecutor"})
    public ThreadPoolTaskExecutor threadPoolTaskExecutor(TaskExecutorBuilder builder) {
        return builder.build();
    }
}
