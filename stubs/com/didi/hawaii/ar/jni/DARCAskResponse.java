// Stand-in for the AR navigation engine's answer to a start request (no native library here).
package com.didi.hawaii.ar.jni;

public class DARCAskResponse {
}
