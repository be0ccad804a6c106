/*
 * Static helpers that turn text or already-typed values into boxed numbers, booleans, strings and
 * calendars, plus UTF-8 URL encoding and decoding. Each type has a same-type overload that returns
 * its argument unchanged and a String overload that parses, so callers can use one method name
 * whatever form the value arrives in. Number parsers turn any parse failure into an
 * IllegalArgumentException whose message is the input text. The date parsers instead fall back to
 * epoch zero when parsing fails.
 */
package es.bellalia.citius.hmb.model;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ObjectHelper {

    /*-- INTEGER --*/
    public static Integer convertToInteger(Integer value) {
        return value;
    }
    
    /**
     * A parse failure, such as null or "1.5", is rethrown as IllegalArgumentException carrying the
     * original text; "42" yields 42.
     */
    public static Integer convertToInteger(String value) {
        try {
            return Integer.parseInt(value);        
        }
        catch (Exception e) {
            throw new IllegalArgumentException(value);
        }
    }
    
    /*-- FLOAT --*/
    public static Float convertToFloat(Float value) {
        return value;
    }
    
    public static Float convertToFloat(String value) {
        try {
            return Float.parseFloat(value);    
        }
        catch (Exception e) {
            throw new IllegalArgumentException(value);
        }
    }

    /*-- DOUBLE --*/
    public static Double convertToDouble(Double value) {
        return value;
    }
    
    public static Double convertToDouble(String value) {
        try {
            return Double.parseDouble(value);      
        }
        catch (Exception e) {
            throw new IllegalArgumentException(value);
        }
    }

    /*-- LONG --*/
    public static Long convertToLong(Long value) {
        return value;
    }
    
    public static Long convertToLong(String value) {
        try {
            return Long.parseLong(value);      
        }
        catch (Exception e) {
            throw new IllegalArgumentException(value);
        }
    }
    
    /*-- BOOLEAN --*/
    public static Boolean convertToBoolean(Boolean value) {
        return value;
    }
    
    public static Boolean convertToBoolean(String value) {
        try {
            // parseBoolean never throws: only "true" in any letter case gives true, and "yes", "1"
            // or null give false, so no bad input reaches the catch.
            return Boolean.parseBoolean(value);    
        }
        catch (Exception e) {
            throw new IllegalArgumentException(value);
        }
    }
    
    /*-- STRING --*/
    public static String convertToString(String value) {
        return value;
    }

    /*-- DATES --*/
    public static Calendar convertToCalendar(Calendar value) {
        return value;
    }
    
    public static Calendar convertToCalendar(String value) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getDefault());        
        // The quoted 'Z' is matched as a literal letter, so the time is read in the formatter's
        // default zone, not as UTC.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Date date; 
        try {
            date = dateFormat.parse(value);        
        }
        catch (ParseException pe) {
            // An unparseable string yields a calendar set to epoch millisecond 0 instead of an
            // exception, unlike the number converters.
            cal.setTimeInMillis(0);
            return cal;
        }
        cal.setTimeInMillis(date.getTime());
        return cal;
    }
    
    public static GregorianCalendar convertToGregorianCalendar(GregorianCalendar value) {
        return value;
    }

    public static GregorianCalendar convertToGregorianCalendar(String value) {

        GregorianCalendar cal = (GregorianCalendar) GregorianCalendar.getInstance();       
        cal.setTimeZone(TimeZone.getDefault());
        // Uses the same pattern and epoch fallback as convertToCalendar.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Date date; 
        try {
            date = dateFormat.parse(value);        
        }
        catch (ParseException pe) {
            cal.setTimeInMillis(0);
            return cal;
        }
        cal.setTimeInMillis(date.getTime());
        return cal;
    }

    public static String encodeString(String text) {
        try {
            // Form-style encoding: "a b&c" becomes "a+b%26c"; if the charset is rejected, the text
            // is returned unchanged.
            text = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return text;
    }
    
    public static String decodeString(String text) {
        try {
            // Reverses encodeString, turning "a+b%26c" back into "a b&c".
            text = URLDecoder.decode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return text;
    }
    
}
