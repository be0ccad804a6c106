package es.bellalia.citius.hmb.model.decorator;

import es.bellalia.citius.hmb.model.Property;
import es.bellalia.citius.hmb.model.PropertyContext;

/**
 * Property decorator class
 * 
 */
public class PropertyDecorator
{
    public final static String CONTEXT_LOCAL_PROPERTY = "http://citius.bellalia.es/hmb/wfontology.owl#LocalPropertyContext";
    public final static String CONTEXT_LOCAL_CASE_PROPERTY = "http://citius.bellalia.es/hmb/wfontology.owl#LocalCasePropertyContext";
    public final static String CONTEXT_GLOBAL_PROPERTY = "http://citius.bellalia.es/hmb/wfontology.owl#GlobalPropertyContext";
    public final static String CONTEXT_GLOBAL_RESOURCE_PROPERTY = "http://citius.bellalia.es/hmb/wfontology.owl#GlobalResourcePropertyContext";

    private Property property = null;

    public PropertyDecorator(Property property)
    {
        this.property = property;
    }

    /**
     * Indicates whether the property has a local context or not
     * 
     * @return boolean
     */
    public boolean isLocal()
    {
        // Contexts are told apart only by URI string equality. The property itself must be
        // non-null, or every check throws NullPointerException.
        PropertyContext context = this.property.getPropertyContext();
        return context != null
                && (CONTEXT_LOCAL_PROPERTY.equals(context.getURI()) || CONTEXT_LOCAL_CASE_PROPERTY
                        .equals(context.getURI()));
    }

    /**
     * Indicates whether the property has a global context or not
     * 
     * @return boolean
     */
    public boolean isGlobal()
    {
        PropertyContext context = this.property.getPropertyContext();
        return context != null
                && (CONTEXT_GLOBAL_PROPERTY.equals(context.getURI()) || CONTEXT_GLOBAL_RESOURCE_PROPERTY
                        .equals(context.getURI()));
    }

    /**
     * Indicates whether the property is a local property or not
     * 
     * @return boolean
     */
    public boolean isLocalProperty()
    {
        PropertyContext context = this.property.getPropertyContext();
        return context != null ? CONTEXT_LOCAL_PROPERTY.equals(context.getURI()) : false;
    }

    /**
     * Indicates whether the property is a local case property or not
     * 
     * @return boolean
     */
    public boolean isLocalCaseProperty()
    {
        PropertyContext context = this.property.getPropertyContext();
        return context != null ? CONTEXT_LOCAL_CASE_PROPERTY.equals(context.getURI()) : false;
    }

    /**
     * Indicates whether the property is a global property or not
     * 
     * @return boolean
     */
    public boolean isGlobalProperty()
    {
        PropertyContext context = this.property.getPropertyContext();
        return context != null ? CONTEXT_GLOBAL_PROPERTY.equals(context.getURI()) : false;
    }

    public boolean isGlobalResourceProperty()
    {
        PropertyContext context = this.property.getPropertyContext();
        return context != null ? CONTEXT_GLOBAL_RESOURCE_PROPERTY.equals(context.getURI()) : false;
    }

    /**
     * Returns the underlying property
     * 
     * @return {@link Property}
     */
    public Property getProperty()
    {
        return this.property;
    }

    /**
     * Returns the local property context
     * 
     * @return
     */
    public static PropertyContext getLocalPropertyContext()
    {
        PropertyContext localContext = new PropertyContext();
        localContext.setURI(CONTEXT_LOCAL_PROPERTY);
        return localContext;
    }

    /**
     * Returns the local case property context
     * 
     * @return
     */
    public static PropertyContext getLocalCasePropertyContext()
    {
        PropertyContext localContext = new PropertyContext();
        localContext.setURI(CONTEXT_LOCAL_CASE_PROPERTY);
        return localContext;
    }

    /**
     * Returns the global property context
     * 
     * @return
     */
    public static PropertyContext getGlobalPropertyContext()
    {
        PropertyContext globalContext = new PropertyContext();
        globalContext.setURI(CONTEXT_GLOBAL_PROPERTY);
        return globalContext;
    }

    /**
     * Returns the global resource property context
     * 
     * @return
     */
    public static PropertyContext getGlobalResourcePropertyContext()
    {
        PropertyContext globalContext = new PropertyContext();
        globalContext.setURI(CONTEXT_GLOBAL_RESOURCE_PROPERTY);
        return globalContext;
    }

    /**
     * Creates a new decorator from a property
     * 
     * @param property
     * @return {@link PropertyDecorator}
     */
    public static PropertyDecorator from(Property property)
    {
        return new PropertyDecorator(property);
    }

}
