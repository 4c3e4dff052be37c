/*
 * An empty contract; implementers supply no methods through it.
 */
package com.sellario.service;

public interface MDistributionLevelModRecordService {
}
