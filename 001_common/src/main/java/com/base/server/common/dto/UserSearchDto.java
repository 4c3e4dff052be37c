/*
 * Holds paging and filter criteria for a user search in a serializable Lombok bean with builder
 * and both constructors; all fields are object types, so any may stay null.
 */
package com.base.server.common.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserSearchDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer pageIndex;

    private Integer pageSize;

    @ApiModelProperty(value = "用户名称编号筛选")
    private String selectText;

    @ApiModelProperty(value = "inUserList筛选")
    private List<String> phoneList;

    private Long tenantId;

    private Long poiId;

    private Long shopId;

    /**
     * Times are plain strings; this class checks no format.
     */
    @ApiModelProperty(value = "开始时间")
    private String startTime;

    @ApiModelProperty(value = "结束时间")
    private String endTime;
}
