package es.bellalia.citius.hmb.model;

/**
 * Carries points, a flag and a task id. It has no list, so the constructors have nothing to set
 * up.
 */
public class GivePointsInfo extends DomainDataObject {

    





    /* Constantes */
    private static final long serialVersionUID = 1L;
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#GivePointsInfo";


    /* Atributos */
            private Boolean booleanvalue;
            /**
             * Integer wrapper, so null means no points were set, which is distinct from zero.
             */
            private Integer points;
    		private String taskid;
            



    /*-- Inicialización de instancia --*/
    /**
     *Inicia la instancia
     */
    public GivePointsInfo() {
        super();
    }

    /**
     *Inicia la instancia
     *@param uri uri de la instancia.
     *@param generate si es true generamos la uri de la instancia.
     */
    public GivePointsInfo(String uri, boolean generate) {
        // Both arguments go straight to the superclass.
        super(uri, generate);
    }

    /*-- Getter --*/
    /**
     *Obtiene el atributo booleanvalue
     *@return Boolean valor del atributo
     */
    public Boolean getBooleanValue() {
        return this.booleanvalue;
    }
        
    /*-- Setter --*/
    /**
     *Establece el valor del atributo booleanvalue
     *@param booleanvalue válor del atributo
     */
    public void setBooleanValue(Boolean booleanvalue) {
        this.booleanvalue = booleanvalue;
    }
        
    

    /**
     *Obtiene el atributo points
     *@return points Integer valor del atributo
     */
    public Integer getPoints() {
        return this.points;
    }

    /**
     *Establece el valor del atributo points
     *@param points valor del atributo
     */
    public void setPoints(Integer points) {
        this.points = points;
    }






    /*-- Sobrecarga de super --*/
    /**
     *Genera la uri de la instancia
     */
    @Override
    public void genURI() {
        // Adds nothing to URI generation, because no field of this class takes part in it.
        super.genURI();            
    }

    
    /**
     *Obtiene el atributo taskid
     *@return taskid String valor del atributo
     */
    public String getTaskId() {
        return this.taskid;
    }

    /**
     *Establece el valor del atributo taskid
     *@param taskid valor del atributo
     */
    public void setTaskId(String taskid) {
        this.taskid = taskid;
    } 
    

}
