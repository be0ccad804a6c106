package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectionAreas extends DomainDataObject {

    





    /* Constantes */
    private static final long serialVersionUID = 1L;
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#ImageSelectionAreas";


    /* Atributos */
            private List<ImageArea> areas;
            



    /*-- Inicialización de instancia --*/
    /**
     *Inicia la instancia
     */
    public ImageSelectionAreas() {
        super();
        // Starts with an empty list so addAreas works right after construction.
        this.areas = new ArrayList<ImageArea>();    }

    /**
     *Inicia la instancia
     *@param uri uri de la instancia.
     *@param generate si es true generamos la uri de la instancia.
     */
    public ImageSelectionAreas(String uri, boolean generate) {
        super(uri, generate);
        this.areas = new ArrayList<ImageArea>();    }

    /*-- Getter --*/
    /**
     *Obtiene el atributo areas
     *@return List<ImageArea> valor del atributo
     */
    public List<ImageArea> getAreas() {
        return this.areas;
    }
        
    /*-- Setter --*/
    /**
     *Establece el valor del atributo areas
     *@param areas válor del atributo
     */
    public void setAreas(List<ImageArea> areas) {
        // Keeps the given list without copying. It may be null, and genURI allows for that.
        this.areas = areas;
    }

    /**
     *Añade un elemento al atributo areas
     *@param areas elemento que deseamos añadir
     */    
    public void addAreas(ImageArea areas) {
        this.areas.add(areas);
    }

    /**
     *Borra un elemento del atributo areas
     *@param areas elemento que deseamos borrar
     */    
    public void removeAreas(ImageArea areas) {
        // Matches by URI rather than by object identity, and removes only the first match.
        for (int i = 0; i < this.areas.size(); i++) {
            if (this.areas.get(i).getURI().equals(areas.getURI())) {
                this.areas.remove(i);
                break;
            }
        }    
    }

    /**
     *Borra todos los elementos del atributo areas
     */    
    public void removeAreass() {
        this.areas.clear();
    }
       



    /*-- Sobrecarga de super --*/
    /**
     *Genera la uri de la instancia y de sus areas
     */
    @Override
    public void genURI() {
        super.genURI();        
        // Guards against a null list installed through setAreas.
        if (areas != null) {
            // Runs after the parent's own URI generation, so every contained area gets a URI as
            // well.
            for (int i = 0; i < areas.size(); i++) {
                areas.get(i).genURI();
            }
        }        
    }











}
