/*
 * A minimal admin user entry made of an id and a name, plus relationNumber.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class AdminUserCodeVo implements Serializable {

    private Long id;

    private String name;

    /** 关联员工 adminViewId */
    private Long relationNumber;
}
