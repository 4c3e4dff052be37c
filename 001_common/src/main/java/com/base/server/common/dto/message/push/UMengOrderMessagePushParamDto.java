package com.base.server.common.dto.message.push;

import com.base.server.common.dto.message.MessageBusinessParamDto;
import lombok.Data;

import java.util.List;
import java.util.Map;

/**
* @Description: 推送 参数
 * 
*/
@Data
public class UMengOrderMessagePushParamDto extends MessageBusinessParamDto  {

    /**
     * 消息内容
     */
    private MessagePushOrderInfoDto messagePushOrderInfoDto;

    /**
     * 设备token
     */
    private List<String> deviceToken;

    /**
     * 推送人员
     */
    private Map<String,Long> userTokenMap;
}
