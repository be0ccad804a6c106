package es.bellalia.citius.hmb.model.decorator;

import es.bellalia.citius.hmb.model.Parameter;

/**
 * Parameter decorator, ordered by ontology name
 * 
 */
public class ParameterDecorator implements Comparable<ParameterDecorator>
{

    private Parameter parameter;

    public ParameterDecorator(Parameter parameter)
    {
        this.parameter = parameter;
    }

    /**
     * Returns the underlying parameter
     * 
     * @return {@link Parameter}
     */
    public Parameter getParameter()
    {
        return parameter;
    }

    /**
     * Natural String order, which is case-sensitive. Any exception here yields 0, including a null
     * parameter or a null name on either side.
     */
    @Override
    public int compareTo(ParameterDecorator o)
    {
        int result = 0;
        try
        {
            result = this.parameter.getWfontology_Name().compareTo(
                    o.getParameter().getWfontology_Name());
        }
        catch (Exception e)
        {
            // missing names compare as equal
        }

        return result;
    }
}
