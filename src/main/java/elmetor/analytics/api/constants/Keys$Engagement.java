package elmetor.analytics.api.constants;

/**
 * Parameter key names for engagement fields.
 */
public enum Keys$Engagement {

    INTERACTIVE("Engagement.Interactive"),
    DESIRED("Engagement.Desired"),
    USER_INITIATED("Engagement.UserInitiated");

    public String value;
    private Keys$Engagement(String value){
        this.value = value;
    }
}
