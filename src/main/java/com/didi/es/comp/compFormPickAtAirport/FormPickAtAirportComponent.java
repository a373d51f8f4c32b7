package com.didi.es.comp.compFormPickAtAirport;

/**
 * The airport pickup form under the page registry's key "form_pick_up_airport": the same form as
 * "dnl_form_pick_up_airport", as the registry's "form_main" is the same form group as "dnl_form_main".
 */
public class FormPickAtAirportComponent extends PickupAirportFactory {
}
