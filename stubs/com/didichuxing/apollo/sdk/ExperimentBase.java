// Stand-in for the remote config (Apollo) SDK's experiment data.
package com.didichuxing.apollo.sdk;

public class ExperimentBase {
}
