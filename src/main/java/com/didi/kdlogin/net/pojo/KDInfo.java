package com.didi.kdlogin.net.pojo;

import java.io.Serializable;

/**
 * The gateway's login data: the pid of the user and the token it signed in with.
 */
public class KDInfo implements Serializable {

    public String pid;

    public String token;
}
