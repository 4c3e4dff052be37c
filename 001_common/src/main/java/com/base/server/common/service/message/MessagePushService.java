package com.base.server.common.service.message;

import com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import com.base.server.common.dto.message.push.UMengOrderMessagePushParamDto;
import com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;

/**
 * @description 消息推送通用逻辑汇总
 **/
public interface MessagePushService {
    /**
          * 订单push
          * @param templateType 模板类型
     * @param goEasyParam          goeasy数据参数
     * @param uMengParam           uMeng数据参数
     */
    void orderPush(MessagePushTemplateTypeEnum templateType, GoEasyOrderMessagePushParamDto goEasyParam, UMengOrderMessagePushParamDto uMengParam);

    /**
     * 支持根据用户ID批量发送，统一使用该工具类
     *
     * @param templateType 消息模板类型
     * @param goEasyParam  goeasy数据参数
     * @param uMengParam   uMeng数据参数
     */
    public void generalPush(MessagePushTemplateTypeEnum templateType
            , GoEasyOrderMessagePushParamDto goEasyParam
            , UMengOrderMessagePushParamDto uMengParam);
}
