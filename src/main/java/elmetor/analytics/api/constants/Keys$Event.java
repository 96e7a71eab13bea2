package elmetor.analytics.api.constants;

/**
 * Parameter key names for event fields.
 */
public enum  Keys$Event {

    CATEGORY(  "Event.Category"),
    ACTION( "Event.Action"),
    LABEL("Event.Label"),
    VALUE("Event.Value");

    public String value;
    private Keys$Event(String value){
        this.value = value;
    }
}
