package com.didi.ladder.multistage.config

/**
 * The stage change that listeners are bound to (previous stage, new stage, new height), as the
 * stage panel names it.
 */
typealias StageBean = LAMarginConfig
