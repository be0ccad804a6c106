package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Property holding a list of permittedvalue strings in insertion order. Duplicates are accepted.
 */
public class ListValueProperty extends Property {

    



    /* Constantes */
    private static final long serialVersionUID = 1L;
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/wfontology.owl#ListValueProperty";


    /* Atributos */
            private List<String> permittedvalue;
        



    /*-- Inicialización de instancia --*/
    /**
     *Inicia la instancia
     */
    public ListValueProperty() {
        super();
        // Starts empty so addPermittedValue works right after construction.
        this.permittedvalue = new ArrayList<String>();    }

    /**
     *Inicia la instancia
     *@param uri uri de la instancia.
     *@param generate si es true generamos la uri de la instancia.
     */
    public ListValueProperty(String uri, boolean generate) {
        super(uri, generate);
        this.permittedvalue = new ArrayList<String>();    }

    /*-- Getter --*/
    /**
     *Obtiene el atributo permittedvalue
     *@return List<String> valor del atributo
     */
    public List<String> getPermittedValue() {
        // Returns the live list, not a copy.
        return this.permittedvalue;
    }
        
    /*-- Setter --*/
    /**
     *Establece el valor del atributo permittedvalue
     *@param permittedvalue válor del atributo
     */
    public void setPermittedValue(List<String> permittedvalue) {
        // Keeps the given list without copying.
        this.permittedvalue = permittedvalue;
    }

    /**
     *Añade un elemento al atributo permittedvalue
     *@param permittedvalue elemento que deseamos añadir
     */    
    public void addPermittedValue(String permittedvalue) {
        this.permittedvalue.add(permittedvalue);
    }

    /**
     *Borra un elemento del atributo permittedvalue
     *@param permittedvalue elemento que deseamos borrar
     */    
    public void removePermittedValue(String permittedvalue) {
        // Removes only the first equal entry, so any duplicates after it stay. If nothing matches,
        // the list is unchanged.
        for (int i = 0; i < this.permittedvalue.size(); i++) {
            if (this.permittedvalue.get(i).equals(permittedvalue)) {
                this.permittedvalue.remove(i);
                break;
            }
        }    
    }

    /**
     *Borra todos los elementos del atributo permittedvalue
     */    
    public void removePermittedValues() {
        this.permittedvalue.clear();
    }
        



    /*-- Sobrecarga de super --*/
    /**
     *Genera la uri de la instancia
     */
    @Override
    public void genURI() {
        // Adds nothing to the superclass URI generation.
        super.genURI();        
    }











}
