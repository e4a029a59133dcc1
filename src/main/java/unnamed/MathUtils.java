/*
 * Small integer helpers. previousIndex wraps around, so index 0 with size 5 gives 4.
 */
package unnamed;

public class MathUtils {

    public static int divide(int a, int b) {
        return a / b;
    }

    public static int remainder(int a, int b) {
        return a % b;
    }

    public static int previousIndex(int i, int size) {
        return (i + size - 1) % size;
    }

    public static int toFlatIndex(int i, int j, int size) {
        return i * size + j;
    }

}
