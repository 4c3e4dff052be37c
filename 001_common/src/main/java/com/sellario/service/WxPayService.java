/*
 * Order creation and prepayment, both taking the same request vo and returning a String
 * BaseResponse.
 */
package com.sellario.service;

import com.sellario.vo.BaseResponse;
import com.sellario.vo.RequestCreateOrderVo;

public interface WxPayService {

    BaseResponse<String> createOrder(RequestCreateOrderVo requestCreateOrderVo);

    BaseResponse<String> prepayment(RequestCreateOrderVo requestCreateOrderVo);
}
