/*
 * Pairs prompt texts with the IDs of the users to notify; isPrompt is a Boolean, so it may also be
 * null.
 */
package com.base.server.common.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class QualificationsPromptDto implements Serializable {

    /**
     * 提示
     */
    private List<String> prompts;

    /**
     * 接收信息用户
     */
    private List<Long> pushUsers;

    /**
     * 是否需要提示
     */
    private Boolean isPrompt;
}
