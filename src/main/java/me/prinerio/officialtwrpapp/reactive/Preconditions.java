package me.prinerio.officialtwrpapp.reactive;

/**
 * Static checks that throw when a condition fails, building the message with String.format only on
 * failure.
 */
public final class Preconditions {


    /**
     * Throws IllegalStateException when the reference is not null.
     */
    public static void checkIsNull(Object reference, String errorMessageTemplate,
                                   Object... errorMessageArgs) {
        if (reference != null) {
            throw new IllegalStateException(formatMessage(errorMessageTemplate, errorMessageArgs));
        }
    }

    /**
     * Example: checkTrue(false, "count %d", 3) throws IllegalStateException with the message
     * "count 3".
     */
    public static void checkTrue(boolean condition, String errorMessageTemplate,
                                 Object... errorMessageArgs) {
        if (!condition) {
            throw new IllegalStateException(formatMessage(errorMessageTemplate, errorMessageArgs));
        }
    }

    /**
     * Returns the reference unchanged; a null reference fails with NullPointerException carrying
     * the message.
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /**
     * Placeholders that do not match the arguments make String.format throw its own format
     * exception instead.
     */
    private static String formatMessage(String template, Object... args) {
        return String.format(template, args);
    }
}
