/*
 * Contract for text foreground styles: a brush, a long color and a float alpha.
 */
package app.brush;

import z0.s_2;

public interface TextForegroundStyle {
    s_2 getBrush();

    long getColor();

    float getAlpha();
}
