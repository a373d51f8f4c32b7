// Stand-in for the remote config (Apollo) SDK's data of an experiment it doesn't hold.
package com.didichuxing.apollo.sdk;

public class EmptyExperimentBase extends ExperimentBase {
}
