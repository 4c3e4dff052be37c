/*
 * Service interface that declares no methods.
 */
package com.sellario.service;

public interface AYardCancelAfterVerificationService {
}
