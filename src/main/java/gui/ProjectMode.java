package gui;

/** The ways a project can be built, one for each button of the mode step */
public enum ProjectMode {

    STANDARD,
    CUSTOM_TUPLES,
    CUSTOM_URLS,
    LOCAL_FILES,
    LOCAL_QUERIES
}
