/*
 * An empty contract that requires no methods.
 */
package com.sellario.service;

public interface ShowGFriendListService {
}
