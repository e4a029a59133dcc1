package unnamed;

@akh
public class Counter {
    public long count;
}
