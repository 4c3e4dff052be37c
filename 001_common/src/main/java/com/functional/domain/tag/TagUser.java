/*
 * Tag-user holder carrying only the tag's string view id, with Lombok accessors.
 */
package com.functional.domain.tag;

import lombok.Data;

import java.io.Serializable;

/**
 * 标签用户
 */
@Data
public class TagUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 标签viewId
     */
    private String tagViewId;
}
