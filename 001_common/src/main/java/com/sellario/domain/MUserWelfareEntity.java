/*
 * Serializable bean holding only an Integer id, with Lombok accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户福利
 */
@Data
public class MUserWelfareEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
}
