package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class MUserCardAccountVo implements Serializable {

}
