// Stand-in for the common navigation SDK's route: the ride form keeps the routes it was shown.
package com.didi.common.navigation.data;

public class NavigationRoute {
}
