/*
 * Declares an empty class with no fields or methods.
 */
package com.didi.es.v6.confirm.comp.comEstimate.constants

class EstimateConstants
