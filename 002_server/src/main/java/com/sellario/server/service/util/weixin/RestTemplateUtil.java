/*
 * Spring configuration that registers one RestTemplate bean, created with its default constructor
 * and no custom settings, so other beans can have it injected.
 */
package com.sellario.server.service.util.weixin;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestTemplateUtil {
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

}
