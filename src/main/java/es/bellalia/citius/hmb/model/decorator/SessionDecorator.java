package es.bellalia.citius.hmb.model.decorator;

/**
 * Session operations
 * 
 */
public class SessionDecorator
{

}
