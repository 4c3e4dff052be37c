/*
 * An empty service contract; implementers have no methods to provide.
 */
package com.sellario.service;

public interface MBannerService {
}
