package com.didi.es.service;

/** The airports of a city ("eAirportList"), sent and answered as {@link ConfigService#request} does. */
public class AirportService extends ConfigService {
}
