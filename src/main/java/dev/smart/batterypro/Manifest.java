/*
 * Holds the flashlight permission name as a string constant.
 */
package dev.smart.batterypro;

public final class Manifest {
    public final static class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }

}
