/*
 * Bundles the inherited message business fields with order details and store user view ids; Lombok
 * generates accessors, equality and toString for all fields.
 */
package com.base.server.common.dto.message.push;

import com.base.server.common.dto.message.MessageBusinessParamDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
* @Description:  GoEasy PC 消息推送 统一参数
 * 
*/
@Data
public class GoEasyOrderMessagePushParamDto extends MessageBusinessParamDto implements Serializable {

    /**
     * Order details that travel with the push; may be null, since nothing here sets it.
     */
    private MessagePushOrderInfoDto messagePushOrderInfoDto;

    /**
     * 当前门店下的 用户 view_ids
     */
    private List<String> adminUserViewIds;

}
