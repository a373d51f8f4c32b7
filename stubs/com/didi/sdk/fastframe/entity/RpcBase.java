// Stands in for the fast-frame SDK's base of RPC response beans (Gson fills the subclasses' fields).
package com.didi.sdk.fastframe.entity;

import java.io.Serializable;

public class RpcBase implements Serializable {
}
