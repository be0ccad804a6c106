package com.selvario.client.android.app.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selvario.client.android.app.common.AppResources;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Una clase que permite seleccionar un typeface por índice.<br>
 * <p>
 * La resolución de este índice se hace mediante el array de recursos {@code typefaces},
 * que contiene los paths de los typefaces en assets<br>
 * Las definiciones de los widgets deben especificar el namespace:<br>
 * {@code xmlns:app="http://schemas.android.com/apk/res-auto"}<br>
 * El atributo correspondiente es {@code app:atypeface="#"}, donde '#' es el índice<br>
 * <p>
 */
public class TypeFaceTextView extends AppCompatTextView {


    /**
     * Clave en caché del array de paths de typefaces
     */
    private static final String TYPEFACE_PATHS_KEY = "...";

    /**
     * Shared by all instances and keyed both by TYPEFACE_PATHS_KEY (the paths array) and by each
     * asset path. Values are weak, so the collector may clear them and every lookup must handle a
     * cleared reference.
     */
    private static final HashMap<String, WeakReference> typefaceCache = new HashMap<String, WeakReference>();

    public TypeFaceTextView(Context context) {
        super(context);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTypefaceAttribute(context, attrs);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyTypefaceAttribute(context, attrs);
    }

    /*
     * arranque Widget con atypeface
     */
    private final void applyTypefaceAttribute(Context context, AttributeSet attrs) {
        // In the layout editor this skips reading attributes and loading assets.
        if (!isInEditMode()) {

            // Cargar atributos
            TypedArray arr = context.obtainStyledAttributes(attrs,
                    AppResources.Styleable.TypeFaceTextView, 0, 0);

            // Leer typeface index
            int typefaceIndex = arr.getInteger(AppResources.Styleable.TypeFaceTextView_atypeface, -1);
            // Only the index is needed, so the TypedArray is recycled right after reading it.
            arr.recycle();

            // Si el índice está bien configurado, buscar nombre de fichero en recursos
            // Y cargar el typeface:
            // - Si ya fue cargado anteriormente, lo devuelve
            // - Se crea
            if (typefaceIndex >= 0) {
                // Reached only when the attribute is present. The -1 default for a missing
                // attribute leaves the default typeface.
                Typeface tf = loadTypeface(getContext(), typefaceIndex);
                if (tf != null) {
                    setTypeface(tf);
                }
            }
        }
    }

    /**
     * Returns a typeface from the weak cache, or reads it from assets and caches it on a miss.
     */
    static Typeface loadTypeface(Context context, int index) {
        // Leer paths de typefaces desde caché
        String[] typefaces = null;
        WeakReference ref = typefaceCache.get(TYPEFACE_PATHS_KEY);
        if (ref != null)
            typefaces = (String[]) ref.get();
        // Si no están en caché, cargarlos de recursos
        if (typefaces == null) {
            typefaces = context.getResources().getStringArray(AppResources.StringArray.typefaces);
            typefaceCache.put(TYPEFACE_PATHS_KEY, new WeakReference(typefaces));
        }
        // The index is not range-checked, so it must be below the length of the typefaces array or
        // this throws ArrayIndexOutOfBoundsException.
        String path = typefaces[index];
        Typeface tf = null;
        // Leer tipo desde caché
        ref = typefaceCache.get(path);
        if (ref != null)
            tf = (Typeface) ref.get();
        // Cargar desde assets si no creado previamente
        if (tf == null) {
            tf = Typeface.createFromAsset(context.getAssets(),path);
            // The typeface is cached by asset path, so views with different indexes that name the
            // same file share one instance.
            typefaceCache.put(path, new WeakReference(tf));
        }

        return tf;
    }
}
