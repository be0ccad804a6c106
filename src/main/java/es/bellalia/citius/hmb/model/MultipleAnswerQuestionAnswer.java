package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * QuestionAnswer that keeps its selected options in a list, so it can hold several at once.
 */
public class MultipleAnswerQuestionAnswer extends QuestionAnswer {





    /* Constantes */
    private static final long serialVersionUID = 1L;
    public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/selvario.owl#MultipleAnswerQuestionAnswer";


    /* Atributos */
            private List<Option> selectedoptions;
            



    /*-- Inicialización de instancia --*/
    /**
     *Inicia la instancia
     */
    public MultipleAnswerQuestionAnswer() {
        super();
        // Starts empty so addSelectedOptions works right after construction.
        this.selectedoptions = new ArrayList<Option>();    }

    /**
     *Inicia la instancia
     *@param uri uri de la instancia.
     *@param generate si es true generamos la uri de la instancia.
     */
    public MultipleAnswerQuestionAnswer(String uri, boolean generate) {
        super(uri, generate);
        this.selectedoptions = new ArrayList<Option>();    }

    /*-- Getter --*/
    /**
     *Obtiene el atributo selectedoptions
     *@return List<Option> valor del atributo
     */
    public List<Option> getSelectedOptions() {
        return this.selectedoptions;
    }
        
    /*-- Setter --*/
    /**
     *Establece el valor del atributo selectedoptions
     *@param selectedoptions válor del atributo
     */
    public void setSelectedOptions(List<Option> selectedoptions) {
        // Keeps the given list without copying. genURI copes with null, but the add and remove
        // methods do not check for it.
        this.selectedoptions = selectedoptions;
    }

    /**
     *Añade un elemento al atributo selectedoptions
     *@param selectedoptions elemento que deseamos añadir
     */    
    public void addSelectedOptions(Option selectedoptions) {
        this.selectedoptions.add(selectedoptions);
    }

    /**
     *Borra un elemento del atributo selectedoptions
     *@param selectedoptions elemento que deseamos borrar
     */    
    public void removeSelectedOptions(Option selectedoptions) {
        // Matches by URI rather than by identity, and removes only the first matching option.
        for (int i = 0; i < this.selectedoptions.size(); i++) {
            if (this.selectedoptions.get(i).getURI().equals(selectedoptions.getURI())) {
                this.selectedoptions.remove(i);
                break;
            }
        }    
    }

    /**
     *Borra todos los elementos del atributo selectedoptions
     */    
    public void removeSelectedOptionss() {
        this.selectedoptions.clear();
    }
       



    /*-- Sobrecarga de super --*/
    /**
     *Genera la uri de la instancia y de sus opciones seleccionadas
     */
    @Override
    public void genURI() {
        super.genURI();        
        // Once the answer has its own URI, each selected option gets one too.
        if (selectedoptions != null) {
            for (int i = 0; i < selectedoptions.size(); i++) {
                selectedoptions.get(i).genURI();
            }
        }        
    }











}
