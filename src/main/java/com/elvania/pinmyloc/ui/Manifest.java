package com.elvania.pinmyloc.ui;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * This is generated from the manifest, so edit the manifest rather than this file.
     */
    public static final class permission {
        public static final String MAPS_RECEIVE="com.elvania.pml.user.ui.permission.MAPS_RECEIVE";
    }
}
