package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class QualificationsDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
