package com.didi.es.comp.compFormNormal;

/**
 * The normal order form under the page registry's key "form_normal": the same form as
 * "dnl_form_normal", as the registry's "form_main" is the same form group as "dnl_form_main".
 */
public class FormNormalComponent extends NormalOrderComponent {
}
