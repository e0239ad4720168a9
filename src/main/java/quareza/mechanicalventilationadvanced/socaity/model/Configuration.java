package quareza.mechanicalventilationadvanced.socaity.model;

/**
 * One row of the profile list: a label, its value and an icon resource.
 */
public class Configuration {

    private String label;
    private String value;
    private int icon;

    public Configuration(String label, String value, int icon) {
        this.label = label;
        this.value = value;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public int getIcon() {
        return icon;
    }
}
