package com.didi.onekeyshare.entity;

import java.io.Serializable;

/**
 * The note that the share panel shows above its platforms.
 */
public class ShareInstrInfo implements Serializable {

    public String instr;
}
