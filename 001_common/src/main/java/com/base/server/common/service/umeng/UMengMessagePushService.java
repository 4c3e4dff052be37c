package com.base.server.common.service.umeng;

import com.base.server.common.dto.message.push.UMengOrderMessagePushParamDto;
import com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;

/**
 * @description U-Meng推送接口
 **/
public interface UMengMessagePushService {

    /**
     * 订单消息推送（文件参数外的额外配置）
     *
     * @param messageType
     * @param pushMsgParamDto
     */
    void orderMessagePush(MessagePushTemplateTypeEnum messageType
            , UMengOrderMessagePushParamDto pushMsgParamDto);

}
