/*
 * One list query that takes the tenant id as a String.
 */
package com.sellario.service;

import com.sellario.constants.Result;

public interface MGiftCardService {

    Result list(String tenantId);
}
