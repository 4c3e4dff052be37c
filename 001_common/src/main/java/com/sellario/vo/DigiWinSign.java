/*
 * Serializable pair of key and sign strings with Lombok-generated accessors.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class DigiWinSign implements Serializable {

    private String key;

    private String sign;
}
