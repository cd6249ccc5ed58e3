/*
 * Shared names and ids: preference file and key names, notification ids, and two mutable static
 * fields that the receivers, service and fragment all read.
 */
package dev.smart.batterypro;

public class Models {
    public static final String PASSWORD="PASSWORD";
    /**
     * Set to 1 whenever an alarm starts Main.v vibrating; TabFragment1 cancels Main.v and resets
     * it to 0.
     */
    public static int CHECK_VIBRATE=0;
    public static final String SHAREPREFERENCE="SHAREPREFERENCE";
    public static final String RINGTONE_CHANGER="RINGTONE_CHANGER";
    public static final String RINGTONE_FULL="RINGTONE_FULL";
    public static final String CHARGER="CHARGER";
    public static final String FLASH="FLASH";
    public static final String VIBRATE="VIBRATE";
    public static final String REPEAT="REPEAT";
    public static final String PIN_YEU="PINYEU";
    public static final String VALUESPOWER="VALUESPOWER";
    /**
     * Each notification has its own id, so each one can be replaced or cancelled on its own.
     */
    public static final int NOTIFICATION_CHARGER=100;
    public static final int NOTIFICATION_FULL=200;
    public static final int NOTIFICATION_CANCEL=300;
    public static String CHECK_SERVICE="";
}
