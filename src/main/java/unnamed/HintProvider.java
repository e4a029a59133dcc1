/*
 * Supplies hint text, as a CharSequence, to whatever displays it.
 */
package unnamed;

public interface HintProvider {

    public CharSequence getHint();

}
