package com.selvario.client.android.app.common.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selvario.client.android.app.common.AppResources;

/**
 * Esta clase agrupa la referencia a las vistas que usa un botón compuesto
 */
public class ActionButtonHolder {
    private View container = null;
    private ViewSwitcher switcher = null;
    private TextView textView = null;
    private ImageView imageView = null;

    /**
     * Contenedor principal
     *
     * @param cont contenedor principal
     * @param swi  switcher que contiene el botón primario (0) o secundario (1)
     */
    public ActionButtonHolder(View cont, ViewSwitcher swi) {
        // cont must be a ViewGroup; it is cast below and a null or other type throws.
        container = cont;
        switcher = swi;


        // explorar widgets concretos del layout acción
        ViewGroup group = (ViewGroup) container;
        // Only direct children are scanned. With several TextView or ImageView children, the last
        // one of each kind wins, and either field stays null if none exists.
        for (int i = 0; i < group.getChildCount(); ++i) {
            View child = group.getChildAt(i);

            if (child instanceof TextView) {
                textView = (TextView) child;
            } else if (child instanceof ImageView) {
                imageView = (ImageView) child;
            }
        }
    }

    /**
     * Mostrar botón primario
     */
    public void showPrimary() {
        // Index 0 is the primary button and 1 the secondary, so the switcher needs at least two
        // children. It switches only when another child is shown.
        if (switcher.getDisplayedChild() != 0)
            switcher.setDisplayedChild(0);
    }

    /**
     * Mostrar botón secundario
     */
    public void showSecondary() {
        if (switcher.getDisplayedChild() != 1)
            switcher.setDisplayedChild(1);
    }

    /**
     * Contenedor principal
     */
    public View getContainer() {
        return container;
    }

    /**
     * Botón primario
     */
    public View getPrimaryView() {
        return switcher.getChildAt(0);
    }

    /**
     * Botón secundario
     */
    public View getSecondaryView() {
        return switcher.getChildAt(1);
    }

    /**
     * Texto del botón secundario
     */
    public View getSecondaryText() {
        // Returns null if the secondary child has no view with this id.
        return switcher
                .getChildAt(1)
                .findViewById(AppResources.ChallengeIds.activity_challenge_action_button_text);
    }


    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Deshabilita el contenedor
     */
    public void disable() {
        container.setEnabled(false);
    }
    public void enable() {
        container.setEnabled(true);
    }

    /**
     * Habilita el switcher
     */
    public void enableSwitcher() {
       switcher.setEnabled(true);
    }

    /**
     * Función auxiliar para construir este holder
     * desde una vista que contiene los botones de acción
     */
    public static ActionButtonHolder create(View cont) {
        // Both ids must exist inside cont; a missing container makes the constructor throw.
        View containerView = cont.findViewById(AppResources.ChallengeIds.activity_challenge_action_button_left);
        ViewSwitcher switcherView =(ViewSwitcher)
                cont.findViewById(AppResources.ChallengeIds.activity_challenge_action_button_right_switcher);

        return new ActionButtonHolder(containerView, switcherView);
    }
}
