/*
 * The invitation a new user registered through. RegisterActivity posts it as a sticky event; no
 * field of it is read in the app itself.
 */
package com.selvivex.ktv.pages.register.models;

import java.io.Serializable;

public class InviteInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
