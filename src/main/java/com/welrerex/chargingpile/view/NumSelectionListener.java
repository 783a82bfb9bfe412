/*
 * Declares callbacks that receive a chosen number and a selected position.
 */
package com.welrerex.chargingpile.view;

public interface NumSelectionListener {

    public void setNum(int num);

    public void setSelected(int pos);

}
