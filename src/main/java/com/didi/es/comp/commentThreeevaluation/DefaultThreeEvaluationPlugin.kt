/*
 * Supplies the stock evaluation component by inheriting ThreeEvaluationPlugin unchanged.
 */
package com.didi.es.comp.commentThreeevaluation

public class DefaultThreeEvaluationPlugin : ThreeEvaluationPlugin()
