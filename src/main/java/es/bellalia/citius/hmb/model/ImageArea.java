package es.bellalia.citius.hmb.model;

/**
 * Holds the bounds minx/maxx and miny/maxy, plus an index and a text. The setters store values as
 * given and do not check that a minimum is at most its maximum.
 */
public class ImageArea extends DomainDataObject {

    





    /* Constantes */
    private static final long serialVersionUID = 1L;
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#ImageArea";


    /* Atributos */
            private Integer index;
            private Float maxx;
            private Float maxy;
            private Float minx;
            private Float miny;
            private String text;
            



    /*-- Inicialización de instancia --*/
    /**
     *Inicia la instancia
     */
    public ImageArea() {
        super();
    }

    /**
     *Inicia la instancia
     *@param uri uri de la instancia.
     *@param generate si es true generamos la uri de la instancia.
     */
    public ImageArea(String uri, boolean generate) {
        // Both arguments go straight to the superclass.
        super(uri, generate);
    }

    /*-- Getter --*/
    /**
     *Obtiene el atributo index
     *@return Integer valor del atributo
     */
    public Integer getIndex() {
        return this.index;
    }
        
    /*-- Setter --*/
    /**
     *Establece el valor del atributo index
     *@param index válor del atributo
     */
    public void setIndex(Integer index) {
        // Stored as given, with no range or uniqueness check.
        this.index = index;
    }
        
    

    /**
     *Obtiene el atributo maxx
     *@return Float valor del atributo
     */
    public Float getMaxX() {
        return this.maxx;
    }
        
    /*-- Setter --*/
    /**
     *Establece el valor del atributo maxx
     *@param maxx válor del atributo
     */
    public void setMaxX(Float maxx) {
        // Stored as given, with no comparison against minx.
        this.maxx = maxx;
    }

    /**
     *Obtiene el atributo maxy
     *@return Float valor del atributo
     */
    public Float getMaxY() {
        return this.maxy;
    }
        
    /*-- Setter --*/
    /**
     *Establece el valor del atributo maxy
     *@param maxy válor del atributo
     */
    public void setMaxY(Float maxy) {
        this.maxy = maxy;
    }

    /**
     *Obtiene el atributo minx
     *@return Float valor del atributo
     */
    public Float getMinX() {
        return this.minx;
    }
        
    /*-- Setter --*/
    /**
     *Establece el valor del atributo minx
     *@param minx válor del atributo
     */
    public void setMinX(Float minx) {
        this.minx = minx;
    }

    /**
     *Obtiene el atributo miny
     *@return Float valor del atributo
     */
    public Float getMinY() {
        return this.miny;
    }
        
    /*-- Setter --*/
    /**
     *Establece el valor del atributo miny
     *@param miny válor del atributo
     */
    public void setMinY(Float miny) {
        this.miny = miny;
    }

    /**
     *Obtiene el atributo text
     *@return String valor del atributo
     */
    public String getText() {
        return this.text;
    }
        
    /*-- Setter --*/
    /**
     *Establece el valor del atributo text
     *@param text válor del atributo
     */
    public void setText(String text) {
        this.text = text;
    }






    /*-- Sobrecarga de super --*/
    /**
     *Genera la uri de la instancia
     */
    @Override
    public void genURI() {
        // Adds nothing to URI generation, because the coordinates and text take no part in it.
        super.genURI();        
    }











}
