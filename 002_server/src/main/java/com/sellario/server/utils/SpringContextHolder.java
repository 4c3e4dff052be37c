/*
 * Spring passes the context to setApplicationContext when it creates this bean, and the context is
 * kept in a static field. A getBean call made before that point throws a NullPointerException.
 */
package com.sellario.server.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 持有 Spring 上下文, 供非 Spring 管理的代码按类型取 bean
 */
@Component
public class SpringContextHolder implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    public static <T> T getBean(Class<T> type) {
        // Spring throws when no bean of the type exists, or when several match and none is
        // primary.
        return applicationContext.getBean(type);
    }
}
