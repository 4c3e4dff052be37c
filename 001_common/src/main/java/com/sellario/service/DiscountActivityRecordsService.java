package com.sellario.service;

/**
 * Service interface that declares no methods.
 */
public interface DiscountActivityRecordsService {
}
