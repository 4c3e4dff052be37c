/*
 * Declares an empty template service contract with no operations.
 */
package com.base.server.common.service.template;

public interface BaseTemplateService {
}
