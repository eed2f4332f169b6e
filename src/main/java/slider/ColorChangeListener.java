package slider;

/** Told the colour temperature slider's step and colour, and whether the user moved it. */
public interface ColorChangeListener {
    void setColorTemperature(int progress, int color, boolean fromUser);
}
