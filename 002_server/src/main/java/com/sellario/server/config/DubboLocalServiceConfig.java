/*
 * Runs as a BeanFactoryPostProcessor, after bean definitions are loaded but before beans are
 * created. It walks every definition and sets primary on each one whose annotation metadata
 * carries @DubboService, so Spring picks that bean, not another candidate of the same type, when
 * injecting by type.
 */
package com.sellario.server.config;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Configuration;

/**
 * 本服务自己提供的 Dubbo 服务 (@DubboService) 与同一接口的 @DubboReference 引用同在一个容器中:
 * 按类型注入时优先本地提供者
 */
@Configuration
public class DubboLocalServiceConfig implements BeanFactoryPostProcessor {

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
        for (String name : beanFactory.getBeanDefinitionNames()) {
            BeanDefinition definition = beanFactory.getBeanDefinition(name);
            // getMetadata() is the class-level annotation metadata of the definition, so the test
            // matches definitions whose class is annotated @DubboService; definitions that are not
            // AnnotatedBeanDefinition are skipped.
            if (definition instanceof AnnotatedBeanDefinition
                    && ((AnnotatedBeanDefinition) definition).getMetadata().hasAnnotation(DubboService.class.getName())) {
                definition.setPrimary(true);
            }
        }
    }
}
