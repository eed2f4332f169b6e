package slider;

/** Told the temperature slider's position (0 to 830) and colour as it moves; fromUser for drags. */
public interface ColorChangeListener {
    void setColorTemperature(int progress, int color, boolean fromUser);
}
