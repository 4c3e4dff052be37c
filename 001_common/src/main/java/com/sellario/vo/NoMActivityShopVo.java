/*
 * Pairs an admin user id and name with a city id and name.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class NoMActivityShopVo implements Serializable {

    private Long adminUserId;

    private String adminUserName;

    private Long cityId;

    private String cityName;
}
