package unnamed;

import com.daimajia.androidanimations.library.Techniques;

/**
 * Stands in for the tree's renamed copy of daimajia AndroidViewAnimations' Techniques: each
 * constant names the served library's animation of the same name.
 */
public enum Technique {
    Shake(Techniques.Shake);

    private final Techniques technique;

    Technique(Techniques technique) {
        this.technique = technique;
    }

    Techniques getTechnique() {
        return technique;
    }
}
