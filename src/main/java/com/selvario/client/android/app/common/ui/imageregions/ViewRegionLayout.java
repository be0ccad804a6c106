package com.selvario.client.android.app.common.ui.imageregions;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvario.client.android.app.common.AppResources;
import com.selvario.client.android.app.common.ui.ClickableRegionsLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Una vista que une ClickableRegionsLayout a la construcción de vistas por región.
 * <p>
 * El método {@link #setBehaviour} modela el tipo de gestión de las vistas, por ejemplo
 * {@link DefaultRegionBehaviour} o {@link TextRegionBehaviour}.
 * <p>
 * Un usuario puede:
 * - Crear regiones con un tap en el contenedor
 * - Borrar las regiones con un click en su vista
 */
public class ViewRegionLayout extends ClickableRegionsLayout implements View.OnClickListener {


    /**
     * Referencias a las regiones del contenedor
     */
    private List<ImageRegion> regions = new ArrayList<ImageRegion>();

    /**
     * Devuelve una copia de la lista de regiones
     */
    public List<ImageRegion> getRegions() {
        // Callers get a new list, so adding to or removing from it does not change this layout.
        // The ImageRegion objects themselves are shared.
        List<ImageRegion> regionsClone = new ArrayList<ImageRegion>();

        regionsClone.addAll(regions);

        return regionsClone;
    }

    /**
     * Quita la región del contenedor
     */
    public synchronized void removeImageRegion(ImageRegion r) {
        // Verificar si está en la lista
        if (!regions.contains(r))
            return;
        // Borrar la vista asociada en el contenedor
        for (int i = 0; i < getChildCount(); i++) {
            // Views are matched to r by reference, while the contains check above uses equals.
            View child = getChildAt(i);

            // Las vistas están marcadas por su region
            if (child.getTag() != null &&
                    child.getTag() == r) {
                removeView(child);
            }

            regions.remove(r);
        }
    }

    /**
     * Agregar al contenedor
     */
    public synchronized void addImageRegion(ImageRegion r) {
        // evitar duplicidades
        if (regions.contains(r)) return;

        // Validación necesaria
        if (behaviour == null) return;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The region id is passed as the view index. With TextRegionBehaviour the id must be below
        // the number of labels.
        View child = behaviour.createView(inflater, this, r.getId());
        // Enlazar esta región con su vista
        child.setTag(r);

        // The position goes to Region unchanged. Regions made by taps carry coordinates on a
        // 0–1000 scale relative to this view's size.
        Region region = new Region(child, r.getPosition().x, r.getPosition().y);
        addRegion(region);

        // Every region view sends its clicks to this layout, which removes the region when the
        // behaviour is clickable.
        child.setOnClickListener(this);

        // Without a behaviour the method returns earlier and the region is silently dropped.
        regions.add(r);
    }

    /**
     * Define cómo se crean y gestionan las vistas de las regiones
     */
    private RegionBehaviour behaviour = null;

    public void setBehaviour(RegionBehaviour rb) {
        behaviour = rb;
    }

    public RegionBehaviour getBehaviour() {
        return behaviour;
    }

    /**
     * Crea una vista en el punto
     */
    private void addRegionAt(float x, float y) {
        // Validación
        if ((behaviour == null)
                || (regions.size() >= behaviour.getCount())) return;

        // Reached only while there are fewer regions than behaviour.getCount().
        int id = findFreeId();
        /// Convertir puntos
        int rx = (int) ((x * 1000.f) / getWidth());
        int ry = (int) ((y * 1000.f) / getHeight());
        SimpleImageRegion region = new SimpleImageRegion(behaviour.getLabel(id), id, new Point(rx, ry), 1f);
        // Forzar inclusión
        addImageRegion(region);
    }

    /**
     * Busca el menor id libre, evitando huecos como 0,1,2,4,5...
     */
    private int findFreeId() {
        // Examples: ids {0,1,2,4,5} give 3, {0,1,2} give 3, {2} give 0, and no regions give 0.
        // Sorting is used only to take the largest id as the last element.
        List<Integer> indices = new ArrayList<Integer>();
        for (ImageRegion r : regions) indices.add(r.getId());
        Collections.sort(indices);
        if (regions.size() == 0) return 0;
        else {
            int nID = indices.get(indices.size() - 1);
            for (int i = 0; i < nID; i++) {
                if (!indices.contains(i)) return i;
            }
            return nID + 1;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN makes the following ACTION_UP reach this view.
                handled = true;
                break;
            case MotionEvent.ACTION_UP:
                // Every ACTION_UP, including the end of a drag, adds a region at the release
                // point, up to the behaviour's limit.
                addRegionAt(event.getX(), event.getY());
                // sin break: también lo procesa la clase base
            default:
                handled = super.onTouchEvent(event);
                break;
        }
        return handled;
    }


    public ViewRegionLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public ViewRegionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewRegionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewRegionLayout(Context context) {
        super(context);
    }



    /**
     * Política de gestión de las vistas de las regiones
     */
    public interface RegionBehaviour {
        /**
         * Número máximo de regiones
         */
        public int getCount();

        /**
         * Una región tiene una etiqueta asociada.
         */
        public String getLabel(int region);

        /**
         * Una región responderá o no a un evento click
         */
        public boolean isClickable();

        /**
         * Construir la vista asociada a la región
         */
        public View createView(LayoutInflater i, ViewGroup parent, int region);

    }

    /**
     * La mas simple, crear un marcador por región
     */
    public static class DefaultRegionBehaviour implements RegionBehaviour {

        /**
         * Clicks habilitados en las vistas (default true)
         */
        private boolean clickable = true;

        /**
         * Número de vistas (default 1)
         */
        private int count = 1;

        /**
         * Constructor
         *
         * @param maxRegions máximo de vistas
         */
        public DefaultRegionBehaviour(int maxRegions) {
            // The value is stored as given. Zero or a negative number stops taps from creating any
            // region.
            count = maxRegions;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public String getLabel(int region) {
            return "";
        }


        @Override
        public boolean isClickable() {
            return clickable;
        }

        @Override
        public View createView(LayoutInflater i, ViewGroup parent, int region) {
            ViewGroup r = (ViewGroup) i.inflate(
                    AppResources.Layout.view_region_marker, parent, false);
            return r;
        }

    }

    /**
     * Regiones con etiquetas de texto
     */
    public static class TextRegionBehaviour implements RegionBehaviour {

        private boolean clickable = true;

        private List<String> labels = new ArrayList<String>();

        public TextRegionBehaviour(List<String> labelsList) {
            // The labels are copied, so later changes to labelsList are not seen. An empty list
            // allows no regions.
            labels.addAll(labelsList);
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public String getLabel(int region) {
            return labels.get(region);
        }

        @Override
        public boolean isClickable() {
            return clickable;
        }

        @Override
        public View createView(LayoutInflater i, ViewGroup parent, int region) {
            ViewGroup r = (ViewGroup) i.inflate(
                    AppResources.Layout.view_region_text, parent, false);
            // The layout's first child must be a TextView.
            TextView tv = (TextView) r.getChildAt(0);
            tv.setText(labels.get(region));
            return r;
        }


    }

    @Override
    public void onClick(View v) {
        // With no behaviour, or one that is not clickable, clicks on region views do nothing.
        if (behaviour == null || !behaviour.isClickable()) return;
        if (v.getTag() != null && (v.getTag() instanceof ImageRegion)) {
            // Quitar la región asociada a la vista
            removeImageRegion((ImageRegion) v.getTag());
        }
    }

}
