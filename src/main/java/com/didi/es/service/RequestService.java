package com.didi.es.service;

/** The airport search's requests, sent and answered as {@link ConfigService#request} does. */
public class RequestService extends ConfigService {
}
