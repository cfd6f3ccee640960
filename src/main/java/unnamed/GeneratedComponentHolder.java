package unnamed;

/** A screen that hands out the component its inject() runs through. */
public interface GeneratedComponentHolder {
    Object generatedComponent();
}
