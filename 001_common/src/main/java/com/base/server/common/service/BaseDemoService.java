/*
 * Declares a single no-argument method that returns a String.
 */
package com.base.server.common.service;

public interface BaseDemoService {
    String sayHello();
}
