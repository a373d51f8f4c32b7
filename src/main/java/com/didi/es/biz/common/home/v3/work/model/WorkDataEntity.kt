/*
 * Combines the priority and type contract that all workbench section beans share.
 */
package com.didi.es.biz.common.home.v3.work.model

import com.didi.es.biz.common.model.PrioritizedItem

interface WorkDataEntity : PrioritizedItem
