/*
 * Registers an empty Spring service bean that declares no fields or methods.
 */
package com.sellario.server.manage;

import org.springframework.stereotype.Service;

@Service
public class AliNotifyGateWayManage {
}
