package com.didi.ladder.multistage.config

/**
 * 阶段配置
 */
class LAStageConfig {
    /*** 阶段总数*/
    var stageCount = 0

    /*** 当前阶段*/
    var currentStage = -1

    /*** 是否启用*/
    var enabled = true
}
