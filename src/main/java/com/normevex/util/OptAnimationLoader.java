package com.normevex.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the dialogs' view animations from res/anim.
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        // Throws Resources.NotFoundException for an id that is not an animation resource.
        return AnimationUtils.loadAnimation(context, id);
    }
}
