/*
 * Shared contract for enums that expose an integer code and display text.
 */
package com.base.server.common.enums;

public interface IBaseEnum {
    public Integer getValue();

    public String getDisplay();
}
