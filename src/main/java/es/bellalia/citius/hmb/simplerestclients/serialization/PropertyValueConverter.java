/*
 * Static overloads convert between Java primitives or strings and the model's typed value
 * wrappers. nativeToSort wraps a value in the matching type, and sortToNative unwraps it. Overload
 * choice follows the argument's static type, so a long always becomes a DateType and an int an
 * IntegerType. The Sort overload dispatches on the runtime type instead.
 */
package es.bellalia.citius.hmb.simplerestclients.serialization;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.DateType;
import es.bellalia.citius.hmb.model.DoubleType;
import es.bellalia.citius.hmb.model.FloatType;
import es.bellalia.citius.hmb.model.IntegerType;
import es.bellalia.citius.hmb.model.Sort;
import es.bellalia.citius.hmb.model.StringType;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Property conversion utilities
 */
public class PropertyValueConverter {

    public static StringType nativeToSort(String s) {
        StringType sort = new StringType();
        sort.setStringValue(s);
        return sort;
    }

    public static FloatType nativeToSort(float f) {
        FloatType sort = new FloatType();
        sort.setFloatValue(f);
        return sort;
    }

    public static DoubleType nativeToSort(double d) {
        DoubleType sort = new DoubleType();
        sort.setDoubleValue(d);
        return sort;
    }

    public static IntegerType nativeToSort(int i) {
        IntegerType sort = new IntegerType();
        sort.setIntegerValue(i);
        return sort;
    }

    public static BooleanType nativeToSort(boolean b) {
        BooleanType sort = new BooleanType();
        sort.setBooleanValue(b);
        return sort;
    }

    /**
     * The long is read as milliseconds since the epoch, so 0 gives the epoch instant. It is held
     * in a calendar set to the default time zone and locale.
     */
    public static DateType nativeToSort(long time) {
        DateType sort = new DateType();

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(time));

        sort.setDateValue(calendar);
        return sort;
    }

    public static String sortToNative(StringType sort) {
        return sort.getStringValue();
    }

    public static float sortToNative(FloatType sort) {
        return sort.getFloatValue();
    }

    public static double sortToNative(DoubleType sort) {
        return sort.getDoubleValue();
    }

    public static int sortToNative(IntegerType sort) {
        return sort.getIntegerValue();
    }

    public static boolean sortToNative(BooleanType sort) {
        return sort.getBooleanValue();
    }

    /**
     * The inverse of the long overload returns the calendar's instant in milliseconds. The time
     * zone is not carried over.
     */
    public static long sortToNative(DateType sort) {
        return sort.getDateValue().getTimeInMillis();
    }

    /**
     * Types are checked in this order, and primitive results are boxed, so an IntegerType holding
     * 5 returns Integer 5. Unrecognised subtypes come back unchanged, and null falls through every
     * check and returns null.
     */
    public static Object sortToNative(Sort sort) {
        if (sort instanceof StringType) return sortToNative(((StringType) sort));
        if (sort instanceof IntegerType) return sortToNative(((IntegerType) sort));
        if (sort instanceof FloatType) return sortToNative(((FloatType) sort));
        if (sort instanceof DoubleType) return sortToNative(((DoubleType) sort));
        if (sort instanceof BooleanType) return sortToNative(((BooleanType) sort));
        if (sort instanceof DateType) return sortToNative(((DateType) sort));
        return sort;
    }
}
