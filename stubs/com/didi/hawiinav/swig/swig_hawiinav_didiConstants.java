// Stand-in for the native navigation engine's SWIG constants (no native library here): return codes and buffer sizes.
package com.didi.hawiinav.swig;

public interface swig_hawiinav_didiConstants {
    int NG_RET_OK = 0;
    int NG_RET_BIGPACKAGE_ROUTEID_INVALID = 1;
    int RG_MAX_SIZE_NAME = 128;
    int RG_MAX_SIZE_ROUTE_NAME = 128;
    int RG_MAX_SIZE_MSG = 512;
    int RG_MAX_SIZE_TO_AI_SERVER = 1024;
    int RG_MAX_SEGEMENT_ETAS = 32;
}
