package com.nortavik.bubbleshootermonkey;

/** Aggregates Manifest constants */
public final class Manifest {
    /**
     * Contains the permissions that this application defines.
     */
    public static final class permission {

        /**
         * Must match the permission declared in the app manifest, prefixed with the package name.
         */
        public static final String C2D_MESSAGE =
            "com.nortavik.bubbleshootermonkey.permission.C2D_MESSAGE";
    }
}
