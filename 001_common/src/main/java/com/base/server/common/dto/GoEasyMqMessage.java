/*
 * Message pairing a push template type with the order parameters that fill it; Lombok @Data
 * generates accessors, and both fields start out null.
 */
package com.base.server.common.dto;

import com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;
import lombok.Data;

import java.io.Serializable;

@Data
public class GoEasyMqMessage implements Serializable {

    /**
     * 消息推送模板枚举
     */
    private MessagePushTemplateTypeEnum messagePushTemplateTypeEnum;

    /**
     * 订单消息推送参数
     */
    private GoEasyOrderMessagePushParamDto goEasyOrderMessagePushParamDto;
}
