/*
 * A plain data holder with public fields describing one workflow: name, description, status,
 * designer, provider, validation and design-finished flags, modification date, URI and metadata
 * list.
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

import es.bellalia.citius.hmb.model.Metadata;

import java.util.List;

/**
 * Represents a single workflow
 */
public class WorkflowDescriptor {

    public String name;
    public String description;
    public String status;
    public String designer;
    public String provider;
    public boolean isValidated;
    public boolean isDesignFinished;
    public long modificationDate;
    public String URI;
    public List<Metadata> metadata;

}
