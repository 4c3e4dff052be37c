package com.sellario.service;

public interface VipService {
}
