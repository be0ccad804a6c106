package es.bellalia.citius.hmb.sdk.auxmodel;

import java.util.List;

/**
 * This class wraps a list of instances and comprises the paginated information
 * 
 */
public class PaginatedResult<T>
{

    /**
     * Public fields with no defaults set: numberOfPages starts at 0 and result at null.
     */
    public int numberOfPages;

    public List<T> result;

}
