/*
 * Plain holder for a single public long count value.
 */
package unnamed;

@IgnoreExtraProperties
public class Counter {
    public long count;
}
