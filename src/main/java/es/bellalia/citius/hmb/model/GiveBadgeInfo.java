package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class GiveBadgeInfo extends DomainDataObject {

    





    /* Constantes */
    private static final long serialVersionUID = 1L;
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#GiveBadgeInfo";


    /* Atributos */
            private List<String> badgeid;
            /**
             * Boolean wrapper, so null means unset, which is distinct from false.
             */
            private Boolean booleanvalue;
                    private String taskid;
            



    /*-- Inicialización de instancia --*/
    /**
     *Inicia la instancia
     */
    public GiveBadgeInfo() {
        super();
        // Starts with an empty list so addBadgeId works right after construction.
        this.badgeid = new ArrayList<String>();    }

    /**
     *Inicia la instancia
     *@param uri uri de la instancia.
     *@param generate si es true generamos la uri de la instancia.
     */
    public GiveBadgeInfo(String uri, boolean generate) {
        super(uri, generate);
        // Starts with the same empty list as the no-argument constructor.
        this.badgeid = new ArrayList<String>();    }

    /*-- Getter --*/
    /**
     *Obtiene el atributo badgeid
     *@return List<String> valor del atributo
     */
    public List<String> getBadgeId() {
        // Returns the live list, not a copy, so changes made by the caller show up here.
        return this.badgeid;
    }
        
    /*-- Setter --*/
    /**
     *Establece el valor del atributo badgeid
     *@param badgeid válor del atributo
     */
    public void setBadgeId(List<String> badgeid) {
        // Keeps the given list as it is, without copying. After null is passed, add, remove and
        // clear have no list to act on.
        this.badgeid = badgeid;
    }

    /**
     *Añade un elemento al atributo badgeid
     *@param badgeid elemento que deseamos añadir
     */    
    public void addBadgeId(String badgeid) {
        this.badgeid.add(badgeid);
    }

    /**
     *Borra un elemento del atributo badgeid
     *@param badgeid elemento que deseamos borrar
     */    
    public void removeBadgeId(String badgeid) {
        // Removes only the first entry equal to the argument, so later duplicates stay. If nothing
        // matches, the list is unchanged.
        for (int i = 0; i < this.badgeid.size(); i++) {
            if (this.badgeid.get(i).equals(badgeid)) {
                this.badgeid.remove(i);
                break;
            }
        }    
    }

    /**
     *Borra todos los elementos del atributo badgeid
     */    
    public void removeBadgeIds() {
        this.badgeid.clear();
    }
        
    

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
            






    /*-- Sobrecarga de super --*/
    /**
     *Genera la uri de la instancia
     */
    @Override
    public void genURI() {
        super.genURI(); 
    }











}
