/*
 * Serializable bean with a Long id and a name, with accessors from Lombok.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 商户
 */
@Data
public class PoiEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
}
