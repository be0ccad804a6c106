package com.selvario.imagamesrestclients.auxmodel;

/**
 * One ranking entry. No field is read by the app, so unknown server fields are simply ignored.
 */
public class RankingElement {

    public RankingElement() {
    }
}
