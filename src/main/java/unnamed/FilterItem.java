package unnamed;

/** One entry of the filter list: its shown name and whether it is the chosen one. */
public final class FilterItem {
    private String label;
    private boolean checked;

    public String label() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
