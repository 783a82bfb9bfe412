/*
 * Forwards each click to AreaView.onItemViewClick, with one listener made per AreaView through the
 * static create factory.
 */
package com.welrerex.chargingpile.view;

import android.view.View;

final class AreaViewClickListener implements View.OnClickListener{

    private final AreaView areaView;

    /**
     * Private, so instances come only from create.
     */
    private AreaViewClickListener(AreaView areaView){
        this.areaView = areaView;
    }

    public static View.OnClickListener create(AreaView areaView){
        return new AreaViewClickListener(areaView);
    }

    @Override
    public void onClick(View view){
        areaView.onItemViewClick(view);
    }
}
