/*
 * A marker for trip beans. Each implementation supplies the type and priority members from
 * PrioritizedItem, so the beans can sit in TripDataBean's list.
 */
package com.didi.es.biz.common.home.v3.trip.model

import com.didi.es.biz.common.model.PrioritizedItem

interface TripDataEntity : PrioritizedItem
