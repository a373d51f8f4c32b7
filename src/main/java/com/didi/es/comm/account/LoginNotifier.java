package com.didi.es.comm.account;

/**
 * The sign-in listeners under the name the home page's entries use; see {@link LoginManager}.
 */
public class LoginNotifier extends LoginManager {
}
