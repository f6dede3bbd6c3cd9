/*
 * A serializable registration parameter with no fields of its own.
 */
package com.ali.user.mobile.register.param;

import java.io.Serializable;

public class RegistParam implements Serializable {
    private static final long serialVersionUID = 1L;
}
