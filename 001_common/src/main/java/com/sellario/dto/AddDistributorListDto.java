/*
 * Wraps a list of AddDistributorDto so that several distributors can be added in one request.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 批量添加分销员
 */
@Data
public class AddDistributorListDto implements Serializable {

    private List<AddDistributorDto> addDistributorDtoList;
}
