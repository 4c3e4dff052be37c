/*
 * Declares calls that each take a target URL and return a ShangZhou result: obtaining an access
 * token, checking one, and a member binding-card query.
 */
package com.base.server.common.service;

import com.base.server.common.model.ShangZhou;

import java.io.IOException;
import java.net.URISyntaxException;

public interface ShangZhouService {
    ShangZhou accessToken(String url) throws IOException, URISyntaxException;

    ShangZhou checkAccessToken(String url) throws IOException, URISyntaxException;

    /**
     * The member id and mobile identify the card holder, and the signature is passed through as
     * given; every method here can throw IOException or URISyntaxException.
     */
    ShangZhou MeihaoBindingCardQuery(String url,String memberId, String mobile,String signature) throws IOException, URISyntaxException;


}
