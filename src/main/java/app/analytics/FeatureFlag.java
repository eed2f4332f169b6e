package app.analytics;

/**
 * Features that the feature-toggle screen can switch on or off while the app runs.
 */
public enum FeatureFlag {
    TEMP_PICKER("Temperature picker", "Pick a colour temperature for white-spectrum lights", true),
    REGION_TESTING("Region testing", "Show the consent steps of every region", false),
    MANAGE_SPEAKER_DESIGN("Speaker screens", "Set up speakers on the redesigned screens", false),
    CUSTOMER_REQUEST_FORM("Customer request form", "Offer the personal-data request form in legal information", true);

    public final String title;
    public final String description;
    public boolean enabled;

    FeatureFlag(String title, String description, boolean enabled) {
        this.title = title;
        this.description = description;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean getValue() {
        return enabled;
    }
}
