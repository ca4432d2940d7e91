package styleable;

/**
 * Holds one shared fixed array of thirteen integer attribute identifiers.
 */
public abstract class AttributeIds {
    public static final int[] ATTRIBUTE_IDS = {16843071, 16843072, 2130968742, 2130968743, 2130968744, 2130968746, 2130968747,
            2130968748, 2130968911, 2130968912, 2130968914, 2130968915, 2130968917};
}
