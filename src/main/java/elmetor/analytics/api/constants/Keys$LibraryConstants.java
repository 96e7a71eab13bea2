package elmetor.analytics.api.constants;

/**
 * Fixed strings used as library-defined values.
 */
public enum Keys$LibraryConstants {

    LIFECYCLE_LAUNCH("lifecycle_launch"),
    LAUNCH("Launch"),
    GENERAL("General");

    public String value;
    private Keys$LibraryConstants(String value){
        this.value = value;
    }
}
