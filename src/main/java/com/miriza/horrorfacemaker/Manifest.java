/*
 * Holds one permission name string built from the app's package.
 */
package com.miriza.horrorfacemaker;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.miriza.horrorfacemaker.permission.C2D_MESSAGE";
    }
}
