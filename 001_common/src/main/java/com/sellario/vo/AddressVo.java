/*
 * An address record: province, city and district names with codes, lat and lng as strings, contact
 * name, phone and gender, street address, house number and a weight.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class AddressVo implements Serializable {

    private String cities;

    private String cityCode;

    private String districtCode;

    private String districts;

    private Long id;

    private String lat;

    private String lng;

    private String provinceCode;

    private String provinces;

    private String name;

    private String phone;

    private String address;

    private String houseNumber;

    private Integer gender;

    private String city;

    private Integer weight;
}
