/*
 * Holds static int arrays of attributes for styled views: fixed literal lists under the ATTRS_
 * names, and aliases of the generated R.styleable arrays.
 */
package app.theme;

/**
 * Abstract with only static fields, so it is used through those fields and never instantiated
 * directly.
 */
public abstract class ThemeAttrs {

    /**
     * final fixes only the array references; elements stay writable, and a write through any name
     * changes the array for every reader.
     */
    public static final int[] ATTRS_7F04016E = new int[]{2130968942, 2130968943, 2130969374};
    public static final int[] ATTRS_7F0400FB = new int[]{2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834};
    public static final int[] ATTRS_7F0400E6 = new int[]{2130968806, 2130968895, 2130968896, 2130968897, 2130969375};
    public static final int[] ATTRS_7F04046B = new int[]{2130969707};
    public static final int[] ATTRS_7F04005F = new int[]{2130968671, 2130968674, 2130968934, 2130969547};
    public static final int[] ATTRS_7F0401F4 = new int[]{2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115};
    public static final int[] ATTRS_7F0403A8 = new int[]{2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519};
    public static final int[] ATTRS_7F040382 = new int[]{2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480};
    public static final int[] ATTRS_7F040460 = new int[]{2130969696};


    /** The step lines' and dividers' attributes (one declaration, two names). */
    public static final int[] DividerView = com.selravik.tradfri.lighting.R.styleable.DividerView;
    /**
     * lineView is the same array object as DividerView, not a copy, and must stay below it,
     * because a static initializer may not read a later static field by simple name.
     */
    public static final int[] lineView = DividerView;

    /** The colour temperature slider's attributes (TempSeekBar). */
    public static final int[] seekBarAttrs = com.selravik.tradfri.lighting.R.styleable.TempSeekBar;
}
