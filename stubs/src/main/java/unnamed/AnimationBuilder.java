package unnamed;

import com.daimajia.androidanimations.library.YoYo;

/**
 * Stands in for the tree's second renamed copy of daimajia AndroidViewAnimations'
 * YoYo.AnimationComposer: the same composer as AnimationChain, whose factories, setters and starts
 * callers reach through this name.
 */
public class AnimationBuilder extends AnimationChain {

    AnimationBuilder(YoYo.AnimationComposer composer) {
        super(composer);
    }
}
