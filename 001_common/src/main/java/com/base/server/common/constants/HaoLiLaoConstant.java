/*
 * Delivery settings: a maximum distance of 5, tenant id 6900, and a flag where 1 allows delivery
 * and 0 does not.
 */
package com.base.server.common.constants;

import java.io.Serializable;

public class HaoLiLaoConstant implements Serializable {
	/** 最大配送距离 */
	public static final int MAX_DELIVERY_DISTANCE = 5;
	
	public static final Long TENANT_ID = 6900L;
	
	public static final int CAN_BE_NOT_DELIVERED = 0;
	public static final int CAN_BE_DELIVERED = 1;
}
