// Stand-in for NiftyDialogEffects' Effectstype: how the dialog panel comes in when shown.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.view.View;

/**
 * Only three of the library's effects exist here, each run as one fade-in with a
 * ViewPropertyAnimator.
 */
public enum Effectstype {
    Slidetop {
        @Override
        void prepare(View panel) {
            panel.setTranslationY(-panel.getResources().getDisplayMetrics().heightPixels / 3f);
        }
    },
    Newspager {
        @Override
        void prepare(View panel) {
            panel.setScaleX(0.1f);
            panel.setScaleY(0.1f);
            panel.setRotation(1080);
        }
    },
    Flipv {
        @Override
        void prepare(View panel) {
            panel.setRotationX(-90);
        }
    };

    abstract void prepare(View panel);

    void start(View panel, long duration) {
        panel.setAlpha(0);
        prepare(panel);
        panel.animate().alpha(1).translationY(0).scaleX(1).scaleY(1).rotation(0).rotationX(0)
                .setDuration(duration).start();
    }
}
