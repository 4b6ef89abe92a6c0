package u3183u4240u317dju3beOu3184u3beOu318a.u3186u3186ou3189u401vu3187.ku2b0u41au417ibi;

/** Checks that a value handed on is present: a null value throws, naming it by the given text. */
public final class u317bu3184u317eu265u25blu317du41bu418y_2 {

    private u317bu3184u317eu265u25blu317du41bu418y_2() {
    }

    public static void jξOㅾpu(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }
}
