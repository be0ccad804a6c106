/*
 * Holds one workflow template as a bean whose fields mirror the properties of the ontology class
 * named in RDFS_CLASS. These cover descriptive values, a designer, start and expiry conditions, a
 * trigger, and three child lists of tasks, metadata and sequence flows. Each child list can be
 * replaced wholesale, grown one item at a time, pruned by URI or cleared. genURI runs Thing's own
 * genURI and then makes the same call on each non-null child object and list entry.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class WorkflowTemplate extends Thing
{
    /**
     * Ontology class URI that this type maps to.
     */
    public final static String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTemplate";
    private static final long serialVersionUID = 1L;

    private String description;
    private User designer;
    /**
     * Starts as an empty list so addElement works on a new instance; setElement may later swap in
     * another list.
     */
    private List<Task> element = new ArrayList<Task>();
    private ConditionDate expirydate;
    private Boolean isdesignfinished;
    private Boolean isvalidated;
    private List<Metadata> metadata = new ArrayList<Metadata>();
    private Long modificationdate;
    private String provider;
    private List<SequenceFlow> sequenceflow = new ArrayList<SequenceFlow>();
    private ConditionDate startdate;
    private WorkflowTrigger trigger;
    private Integer versionnumber;
    private String wfontology_name;

    public WorkflowTemplate()
    {

    }

    /**
     * Passes the URI and loaded flag straight to Thing; the three lists still start empty.
     */
    public WorkflowTemplate(String uri, boolean isLoaded)
    {
        super(uri, isLoaded);
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public User getDesigner()
    {
        return designer;
    }

    public void setDesigner(User designer)
    {
        this.designer = designer;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove through it change
     * this template.
     */
    public List<Task> getElement()
    {
        return element;
    }

    /**
     * Stores the given list itself; later adds, removals and genURI act on that same list.
     */
    public void setElement(List<Task> element)
    {
        this.element = element;
    }

    public void addElement(Task element)
    {
        this.element.add(element);
    }

    /**
     * Matches by URI, not by object identity, and removes only the first hit; with entries A, B, C
     * where C shares A's URI, only A goes. Nothing changes when no URI matches.
     */
    public void removeElement(Task element)
    {
        for (int i = 0; i < this.element.size(); i++)
        {
            if (this.element.get(i).getURI().equals(element.getURI()))
            {
                this.element.remove(i);
                break;
            }
        }
    }

    public void removeElements()
    {
        this.element.clear();
    }

    public ConditionDate getExpiryDate()
    {
        return expirydate;
    }

    public void setExpiryDate(ConditionDate expirydate)
    {
        this.expirydate = expirydate;
    }

    public Boolean getIsDesignFinished()
    {
        return isdesignfinished;
    }

    public void setIsDesignFinished(Boolean isDesignFinished)
    {
        this.isdesignfinished = isDesignFinished;
    }

    public Boolean getIsValidated()
    {
        return isvalidated;
    }

    public void setIsValidated(Boolean isValidated)
    {
        this.isvalidated = isValidated;
    }

    public List<Metadata> getMetadata()
    {
        return metadata;
    }

    public void setMetadata(List<Metadata> metadata)
    {
        this.metadata = metadata;
    }

    public void addMetadata(Metadata metadata)
    {
        this.metadata.add(metadata);
    }

    /**
     * Same URI-based rule as removeElement: only the first metadata entry with an equal URI is
     * removed.
     */
    public void removeMetadata(Metadata metadata)
    {
        for (int i = 0; i < this.metadata.size(); i++)
        {
            if (this.metadata.get(i).getURI().equals(metadata.getURI()))
            {
                this.metadata.remove(i);
                break;
            }
        }
    }

    public void removeMetadatas()
    {
        this.metadata.clear();
    }

    public Long getModificationDate()
    {
        return modificationdate;
    }

    public void setModificationDate(Long modificationDate)
    {
        this.modificationdate = modificationDate;
    }

    public String getProvider()
    {
        return provider;
    }

    public void setProvider(String provider)
    {
        this.provider = provider;
    }

    public List<SequenceFlow> getSequenceFlow()
    {
        return sequenceflow;
    }

    public void setSequenceFlow(List<SequenceFlow> sequenceFlow)
    {
        this.sequenceflow = sequenceFlow;
    }

    public void addSequenceFlow(SequenceFlow sequenceFlow)
    {
        this.sequenceflow.add(sequenceFlow);
    }

    /**
     * Same URI-based rule again: only the first sequence flow with an equal URI is removed.
     */
    public void removeSequenceFlow(SequenceFlow sequenceFlow)
    {
        for (int i = 0; i < this.sequenceflow.size(); i++)
        {
            if (this.sequenceflow.get(i).getURI().equals(sequenceFlow.getURI()))
            {
                this.sequenceflow.remove(i);
                break;
            }
        }
    }

    public void removeSequenceFlows()
    {
        this.sequenceflow.clear();
    }

    public ConditionDate getStartDate()
    {
        return startdate;
    }

    public void setStartDate(ConditionDate startDate)
    {
        this.startdate = startDate;
    }

    public WorkflowTrigger getTrigger()
    {
        return trigger;
    }

    public void setTrigger(WorkflowTrigger trigger)
    {
        this.trigger = trigger;
    }

    public Integer getVersionNumber()
    {
        return versionnumber;
    }

    public void setVersionNumber(Integer versionNumber)
    {
        this.versionnumber = versionNumber;
    }

    public String getWfontology_Name()
    {
        return wfontology_name;
    }

    public void setWfontology_Name(String wfontology_Name)
    {
        this.wfontology_name = wfontology_Name;
    }


    /**
     * Thing's genURI runs first, then the call cascades to the designer, every task, the expiry
     * date, every metadata entry, every sequence flow, the start date and the trigger. Null
     * references and null lists are skipped, and strings, flags and numbers get nothing.
     */
    @Override
    public void genURI()
    {
        super.genURI();

        if (designer != null)
            designer.genURI();

        if (element != null)
        {
            for (int i = 0; i < element.size(); i++)
            {
                element.get(i).genURI();
            }
        }

        if (expirydate != null)
            expirydate.genURI();

        if (metadata != null)
        {
            for (int i = 0; i < metadata.size(); i++)
            {
                metadata.get(i).genURI();
            }
        }

        if (sequenceflow != null)
        {
            for (int i = 0; i < sequenceflow.size(); i++)
            {
                sequenceflow.get(i).genURI();
            }
        }

        if (startdate != null)
            startdate.genURI();

        if (trigger != null)
            trigger.genURI();
    }
}
