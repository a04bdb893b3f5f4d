/*
 * Exposes the C2D_MESSAGE permission string scoped to this application package.
 */
package com.calletor.google.tmini4wd_en;

public final class Manifest {
    
    public static final class permission {
        public static final String C2D_MESSAGE="com.calletor.google.tmini4wd_en.permission.C2D_MESSAGE";
    }
}
