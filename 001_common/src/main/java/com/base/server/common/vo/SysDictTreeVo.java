/*
 * Dictionary entry value object whose Lombok-generated accessors expose a list of child entries of
 * the same type, so entries nest into a tree.
 */
package com.base.server.common.vo;

import java.util.List;

import lombok.Data;

@Data
public class SysDictTreeVo {
    private Long parentCode;
    private String dataType;
    private String dataCode;
    private String dataValue;
    private Integer sortNo;
    private String typeDesc;
    private String dataDesc;
    /**
     * Starts as false rather than null.
     */
    private Boolean checked = false;
    /**
     * 地区长度
     **/
    private Integer areaLength;

    /**
     * Child entries of this node.
     */
    private List<SysDictTreeVo> sysDictTreeVos;

}
