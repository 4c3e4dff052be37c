package com.sellario.vo.cardrightsandinterestsvo;

import lombok.Data;

import java.io.Serializable;

@Data
public class XcxCardRightsAndInterestsVo implements Serializable {

}
