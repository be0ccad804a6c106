/*
 * A simple mutable pair holding a property name and a value of any type.
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

public class ProfileValue {
    public Object value;
    public String propertyName;

    public ProfileValue() {
    }

    public ProfileValue(String propertyName, Object value) {
        this.propertyName = propertyName;
        this.value = value;
    }
}
