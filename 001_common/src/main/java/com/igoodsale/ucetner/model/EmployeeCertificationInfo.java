/*
 * Staff certification info, holding only the staff member's viewId.
 */
package com.igoodsale.ucetner.model;

import lombok.Data;

import java.io.Serializable;

/**
 * 员工认证信息
 */
@Data
public class EmployeeCertificationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 员工viewId
     */
    private Long adminViewId;
}
