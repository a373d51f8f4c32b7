// Stand-in for the common navigation SDK's route result: a route found for a walk or drive line.
package com.didi.common.navigation.data;

public class RouteResult {
}
