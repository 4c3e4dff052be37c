/*
 * Serializable bean for a user's address: latitude and longitude as strings, region codes and
 * names, contact name, phone and gender, house number, a default flag and a weight.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户收货地址
 */
@Data
public class MUserAddressEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String lat;
    private String lng;
    private Integer flag;
    private String cityCode;
    private String provinceCode;
    private String districtCode;
    private Integer status;
    private Long userId;
    private Integer defaultAddress;
    private String provinces;
    private String cities;
    private String districts;
    private String name;
    private String phone;
    private String address;
    private Integer weight;
    private String city;
    private Integer gender;
    private String houseNumber;
}
