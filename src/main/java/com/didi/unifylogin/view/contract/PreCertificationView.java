package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.ability.FillerView;

/**
 * The page shown before a certification.
 */
public interface PreCertificationView extends FillerView {
}
