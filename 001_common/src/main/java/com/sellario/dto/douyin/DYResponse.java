/*
 * Reply body for Douyin callbacks, made of an error number and a tip text.
 */
package com.sellario.dto.douyin;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 抖音回调应答
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DYResponse implements Serializable {

    private Integer err_no;

    private String err_tips;

    /**
     * Returns a new instance on every call, with err_no 0 and tip "success".
     */
    public static DYResponse success() {
        return new DYResponse(0, "success");
    }

    /**
     * Returns a new instance with err_no 1 and tip "error".
     */
    public static DYResponse error() {
        return new DYResponse(1, "error");
    }
}
